package ca.ralvivio;

/** 
 * @see HibFonctions
 * Element chaine (id, premier, suivant) trie par HibFonctions.triOnNext.
 */
public interface ISortOnNextItems {
	/**
	 * getNext holds another item's id; getIsFirst is 1 for the head.
	 */
	public Integer getId();
	public Integer getIsFirst();
	public void setIsFirst(Integer i);
	public Integer getNext();
	public void setNext(Integer i);
}
