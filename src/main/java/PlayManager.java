/**
 * Keeps a ring of up to four turn slots indexed by myCount % suu, holding local moves and moves
 * received through a SendThreadPI. nextOk compares the local turn counter with netCount, which
 * setNetCount updates, to tell whether the current turn's slot has arrived. getNext polls for data
 * at intervals, and sendNext blocks until the thread reports the local move stored. init must run
 * first, since a suu of zero makes every % suu throw ArithmeticException.
 */
public class PlayManager {//***************************************************************************
	private PlayInf[] pi = new PlayInf[ 4 ];
	private int myCount;
	private int netCount;
	private int suu;

	private SendThreadPI thread;

	private int myNo , myJunban;

	private static final int WAIT_TIME = 60;
	private int cntWait;

	private static final int TIME_OUT_SEND = 100 ;

	private static final int WAIT_MIRI = 1000;

	private Game main;

	public PlayManager( Game _main ){
		main = _main;
		for ( int i = 0 ; i < 4 ; i ++ ) pi[i] = new PlayInf();

		thread = new SendThreadPI( main , this );
	}

	public void init( int tableNo , int gameNo , int _suu , int[] noTbl , int _myNo , int _myJunban ){
		myCount = 0;
		netCount = 0;
		suu = _suu;
		myNo = _myNo;
		myJunban = _myJunban;

		thread.init( tableNo , gameNo , _suu , _myNo );

		// noTbl needs at least suu entries and suu may be at most 4; dNo starts equal to pNo, so
		// nextDaikou stays false until setPlayInf stores a different dNo.
		for ( int i = 0 ; i < suu ; i ++ ){
			pi[i].pNo = noTbl[i];
			pi[i].dNo = pi[i].pNo;
		}
		cntWait = 0;
	}

	public int getNextNo(){
		// The slot is chosen by turn number: with suu 3 and myCount 4 it reads slot 1.
		return pi[ myCount % suu ].dNo;
	}

	public boolean nextMe(){
		if ( getNextNo() != myNo ) return false;
		else return true;
	}

	public boolean nextDaikou(){
		if ( getNextNo() == pi[ myCount % suu ].pNo ) 	return false;
		else	return true;
	}

	public boolean nextOk(){
		if ( myCount >= netCount )	return false;
		else{
			return true;
		}
	}

	public void getNext(){
		// cntWait starts at 0, so the first call fetches at once; later fetches come every
		// WAIT_TIME + 1 calls.
		cntWait --;
		if (cntWait < 0 ){
			thread.startGet();
			cntWait = WAIT_TIME;
		}
	}

	public int getNextP0(){
		if ( ! nextOk() ) return -1;
		return pi[ myCount % suu ].p0 ;
	}

	public int getNextP1(){
		if ( ! nextOk() ) return -1;
		return pi[ myCount % suu ].p1 ;
	}

	public void myCountNext(){
		myCount ++;
	}

	public void setNext( int p0 , int p1 ){
 		pi[ myCount % suu ].p0 = p0 ;
 		pi[ myCount % suu ].p1 = p1 ;
	}

	public void sendNext(){
		int i = 0;
		this.thread.startSet( myCount % suu , pi[ myCount % suu ].p0  , pi[ myCount % suu ].p1 );
		// Waits for up to TIME_OUT_SEND sleeps of WAIT_MIRI ms each, about 100 seconds, before
		// calling errorExit.
		while ( ! this.thread.updateComplete() && i < TIME_OUT_SEND ){
			i ++;
			try{
				Thread.sleep( WAIT_MIRI );
			}catch( InterruptedException e ){
				System.out.println( "PlayManager:Thread.sleep error" );
			}
		}

		if ( i >= TIME_OUT_SEND ){
			System.out.println( "PlayManager:snedNext Time Out" );
			main.errorExit();
		}
	}

	public int getSuu(){
		return suu;
	}

	public int getP0( int i ){
		return pi[i].p0;
	}

	public int getP1( int i ){
		return pi[i].p1;
	}

	public void setPlayInf( int pNo , int dNo , int p0 , int p1 , int time , int count ){
		pi[ count ].pNo = pNo ;
		pi[ count ].dNo = dNo ;
		pi[ count ].p0 = p0 ;
		pi[ count ].p1 = p1 ;
		pi[ count ].time = time ;
	}

	public void setNetCount( int _netCount ){
		netCount = _netCount;
		if ( main.debug ) System.out.println( "PlayManager:setNetCount " + netCount );
	}
//*****
	private int getMyNo(){
		return myCount % suu ;
	}

	private int getMyP0(){
		return pi[ myCount % suu ].p0 ;
	}

	private int getMyP1(){
		return pi[ myCount % suu ].p1 ;
	}

}
