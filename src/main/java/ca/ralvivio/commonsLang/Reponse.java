/*
 * Mutable holder that lets a method return a string, an object and an int together.
 */
package ca.ralvivio.commonsLang;

public class Reponse {
	String repStr=null;
	Object repObj=null;
	/**
	 * Stays -1 until setRepInt is called; the other two fields start null.
	 */
	int repInt=-1;
	
	public void setRepInt(int r){
		this.repInt=r;
	}

	public int getRepInt() {
		return repInt;
	}
	
	public Object getRepObj() {
		return repObj;
	}

	public void setRepObj(Object repObj) {
		this.repObj = repObj;
	}
	
	public String getRepStr() {
		return repStr;
	}
	
	public void setRepStr(String repStr) {
		this.repStr = repStr;
	}

	
}
