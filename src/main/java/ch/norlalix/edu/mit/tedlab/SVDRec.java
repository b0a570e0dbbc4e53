/*
 * Bundles an int, two DMat matrices and a double array as public fields.
 */
package ch.norlalix.edu.mit.tedlab;

public class SVDRec {
    public int d;
    public DMat Ut;
    public double S[];
    public DMat Vt;

    public SVDRec() {
	}
}
