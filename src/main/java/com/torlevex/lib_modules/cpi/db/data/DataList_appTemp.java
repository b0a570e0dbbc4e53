/*
 * Keeps a second shared list of Data_app records with the same cursor behaviour as DataList_app;
 * its own static instance keeps its contents apart from DataList_app's.
 */
package com.torlevex.lib_modules.cpi.db.data;

import java.util.ArrayList;

public class DataList_appTemp 
{
	private ArrayList<Data_app> list;
	private static DataList_appTemp instance;
	/**
	 * Position that next returns; list changes do not move it.
	 */
	private int index;
	
	public static DataList_appTemp getInstance() 
    {
        if (instance == null) 
        {
        	instance = new DataList_appTemp();
        }
        return instance;
    }

	private DataList_appTemp() 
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
	 * Removes only that same object, since Data_app keeps Object.equals, and returns the size
	 * afterwards.
	 */
	public int remove(Data_app data)
	{
		this.getList().remove(data);
		return this.size();
	}
	
	public int remove(int position)
	{
		this.getList().remove(position);
		return this.size();
	}
	
	public Data_app get(int position)
	{
		return this.getList().get(position);
	}
	
	/**
	 * Rewinds the cursor before emptying the list, so iteration restarts at 0 once elements are
	 * added again.
	 */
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

	/**
	 * Returns null once the cursor reaches size, until first or clear resets it.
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
	
	public ArrayList<Data_app> getList()
	{
		return list;
	}

	/**
	 * Swaps the backing list without resetting index, so call first to walk the new list from the
	 * start.
	 */
	public void setList(ArrayList<Data_app> list)
	{
		this.list = list;
	}
	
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
