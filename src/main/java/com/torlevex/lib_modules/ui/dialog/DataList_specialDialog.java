/*
 * Keeps one process-wide list of Data_specialDialog_V2 entries behind a lazily created singleton;
 * add and remove report the size afterwards, and lookup by type returns the first entry whose
 * dialog type equals the given string, or null.
 */
package com.torlevex.lib_modules.ui.dialog;

import java.util.ArrayList;

public class DataList_specialDialog {
	private ArrayList<Data_specialDialog_V2> list = new ArrayList<Data_specialDialog_V2>();
	private static DataList_specialDialog instance;
	
	private DataList_specialDialog(){
		
	}
	
	public static DataList_specialDialog getInstance(){
		if(instance == null){
			instance = new DataList_specialDialog();
		}
		return instance;
	}

	/**
	 * Returns the live list, so changes made through it affect the singleton.
	 */
	public ArrayList<Data_specialDialog_V2> getList() {
		return list;
	}

	public void setList(ArrayList<Data_specialDialog_V2> list) {
		this.list = list;
	}
	
	public int size(){
		return list.size();
	}
	
	public int add(Data_specialDialog_V2 one){
		list.add(one);
		return size();
	}
	
	public int remove(int idx){
		list.remove(idx);
		return size();
	}
	
	public int remove(Data_specialDialog_V2 one){
		list.remove(one);
		return size();
	}
	
	public Data_specialDialog_V2 get(int idx){
		return list.get(idx);
	}
	
	public Data_specialDialog_V2 get(String type){
		for(Data_specialDialog_V2 one : list){
			if(one.getDialogType().equals(type)){
				return one;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 in every case.
	 */
	public int clear(){
		if(size() > 0){
			list.clear();
		}
		return size();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<size(); i++){
			
			// Each entry is written as its index, a slash and a newline before its own text.
			sb.append(i + "/\n" + list.get(i).toString() + "\n");
		}
		return sb.toString();
	}
}
