/*
 * Holds one push record: an integer id plus date, title and message strings, printable as one
 * space-separated line.
 */
package kr.ac.eltarix.clicker;

public class MyPushTableClass {

	//필드들
	private int l_id;
	private String l_date;
	private String l_title;
	private String l_message;
	
	/**
	 * Integer.parseInt throws NumberFormatException on a null or non-numeric id, and id has no
	 * setter, so it stays fixed.
	 */
	public MyPushTableClass(String id,String date,String title,String message)
	{
		l_id=Integer.parseInt(id);
		l_date=date;
		l_title=title;
		l_message=message;
	}
	
	public int GetID(){ return l_id; }	
	public String GetDate(){ return l_date; }
	public String GetTitle(){ return l_title; }
	public String GetMessage(){ return l_message; }
	
	public void SetDate(String date){l_date = date;}
	public void SetTitle(String title){l_title = title;}
	public void SetMessage(String message){l_message = message;}
	

	public String toString(){
		
		// A null field prints as "null".
		return String.format("%s %s %s %s", l_id, l_date, l_title, l_message);
		
	}	
}
