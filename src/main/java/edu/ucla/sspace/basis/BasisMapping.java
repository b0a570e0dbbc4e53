package edu.ucla.sspace.basis;

import java.util.Set;

/**
 * 値と次元の対応を管理するマッピングです。
 */
public interface BasisMapping<T, E> {
	
	/**
	 * 引数の値に対応する次元を返します。
	 */
	public int getDimension(T value);
	
	/**
	 * 引数の次元に対応する値を返します。
	 * @param dim 次元
	 * @return 引数の次元に対応する値
	 */
	public E getDimensionDescription(int dim);

	/**
	 * 現在登録されている全ての値を返します。
	 */
	public Set<E> keySet();

	/**
	 * 現在保持する情報に基づき，次元数を返します。
	 * @return 次元数
	 */
	public int numDimensions();

	/**
	 * この基座マッピングが読み取り専用かどうかを返します.
	 * @return 読み取り専用かどうか
	 */
	public boolean isReadOnly();

	/**
	 * この基座マッピングが読み取り専用かどうかを設定します．
	 * @param isReadOnly 読み取り専用かどうか
	 */
	public void setReadOnly(boolean isReadOnly);
}
