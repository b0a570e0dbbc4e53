/*
 * Keeps one shared list of Data_app records, reached through getInstance, with a cursor for
 * walking it. next returns the element at the cursor and advances it, first rewinds the cursor,
 * and clear empties the list and rewinds. add and remove return the new size.
 */
package com.torlevex.lib_modules.cpi.db.data;

import java.util.ArrayList;

public class DataList_app 
{
	private ArrayList<Data_app> list;
	private static DataList_app instance;
	/**
	 * Position that next returns; add, remove and setList leave it unchanged, so removing an
	 * element below it shifts the rest down and next skips one.
	 */
	private int index;
	
	public static DataList_app getInstance() 
    {
        if (instance == null) 
        {
        	instance = new DataList_app();
        }
        return instance;
    }

	private DataList_app() 
	{
		list = new ArrayList<Data_app>();
		index = 0;
	}
	
	public int add(Data_app data)
	{
		this.getList().add(data);
		return this.size();
	}
	
	/**
	 * ArrayList.remove uses equals, which Data_app does not override, so only that same object is
	 * removed; an object not in the list changes nothing.
	 */
	public int remove(Data_app data)
	{
		this.getList().remove(data);
		return this.size();
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..size-1.
	 */
	public int remove(int position)
	{
		this.getList().remove(position);
		return this.size();
	}
	
	public Data_app get(int position)
	{
		return this.getList().get(position);
	}
	
	public int clear()
	{
		this.first();
		this.getList().clear();
		return this.size();
	}
	
	public int size()
	{
		return this.getList().size();
	}

	public ArrayList<Data_app> getList()
	{
		return list;
	}

	public void setList(ArrayList<Data_app> list)
	{
		this.list = list;
	}
	
	
	/**
	 * With two elements, the first call gives element 0, the second gives element 1, and later
	 * calls give null until first or clear resets the cursor.
	 */
	public Data_app next()
	{
		Data_app result = null;
		if(index < this.size())
		{
			result = this.get(index);
			index += 1;
		}
		return result;
	}
	public void first()
	{
		index = 0;
	}
	
	/**
	 * Each element appears as its index, "/", a newline, then Data_app.toString.
	 */
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.size(); i++) 
		{
			builder.append( i +"/\n"+ list.get(i).toString() + "\n");
		}
		return builder.toString();
	}

}
