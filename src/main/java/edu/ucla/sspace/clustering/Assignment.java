package edu.ucla.sspace.clustering;

/**
 * データに対してどのクラスタが割り当てられたを記録するインタフェースです．
 */
public interface Assignment 
{
	
	/**
	 * 各データに割り当てられたクラスタラベルを返します。
	 * @return index-to-label
	 */
    public int[] assignments();

    /**
     * DataPointの総数を返します.
     * @return DataPointsの総数
     */
    public int length();
}
