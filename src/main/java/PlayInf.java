/**
 * Plain record of one turn slot, written and read by PlayManager.
 */
class PlayInf {//***************************************************************************
	public int pNo;
	public int dNo;
	public int p0;
	public int p1;
	public long time;
}
