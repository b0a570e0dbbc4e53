/*
 * Holds a dense matrix of doubles as an array of row arrays, sized once when built.
 */
package ch.norlalix.edu.mit.tedlab;

public class DMat {

    public int rows, cols;		// dimensions of 2D matrix.
    public double[][] value;

    public DMat(int rows,int cols) {
        this.rows = rows;
        this.cols = cols;
        this.value = new double[rows][cols];
    }
}
