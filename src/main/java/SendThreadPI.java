/*
 * Runs a daemon thread that exchanges moves with the server in networked play. Callers set the
 * table and game with init, then request work with startGet (fetch others' moves) or startSet
 * (send one's own move). Each request sets a flag and notifies run, which builds the query under
 * the lock, calls WaitRoom.request outside it, and clears the flag. A failed send is retried after
 * a pause; a failed get is dropped. gameNo works as a generation check, so replies for an earlier
 * game are ignored.
 */
import java.io.IOException;
import java.io.StreamTokenizer;

public class SendThreadPI extends Thread {//***************************************************************************
	private Game main;
	private PlayManager pm;

	private int tableNo , gameNo , myNo;

	private boolean flgGet;
	private boolean flgSet;
	private boolean complete;
	private int seat , p0 , p1;

	private static final int WAIT_MIRI = 1000;

	public SendThreadPI( Game _main , PlayManager _pm ){
		main = _main;
		pm = _pm;

		// As a daemon it does not keep the JVM alive; it starts at construction and waits until a
		// flag is set.
		setDaemon( true );
		start();
	}

	public synchronized void init( int _tableNo , int _gameNo , int _suu , int _myNo ){
		tableNo = _tableNo;
		gameNo = _gameNo;
		myNo = _myNo;
		// Clearing both flags drops any pending request from the previous game.
		flgGet = false;
		flgSet = false;
		complete = false;
	}

	//******************************************************************************
	// 他の人の手を取りに行く
	public synchronized void startGet(){
		flgGet = true;
		notify();
	}

	//******************************************************************************
	// 自分の手を送る
	public synchronized void startSet( int _seat , int _p0 , int _p1 ){
		seat = _seat;
		p0 = _p0;
		p1 = _p1;
		// complete is reset so updateComplete reports false until this move is acknowledged.
		complete = false;
		flgSet = true;
		notify();
	}

	//******************************************************************************
	// 送った手をサーバが受け取ったらtrue
	public synchronized boolean updateComplete(){
		return complete;
	}

	//******************************************************************************
	public void run(){
		while ( true ){
			boolean set;
			int game;
			String query;
			synchronized ( this ){
				// Looping on the flags guards against spurious wakeups; an interrupt ends the
				// thread.
				while ( ! flgGet && ! flgSet ){
					try{
						wait();
					}catch( InterruptedException e ){
						return;
					}
				}
				// A pending set is served first; flgGet stays true and is handled on a later pass.
				set = flgSet;
				// The game number is captured so the reply can be checked against gameNo after the
				// unlocked request.
				game = gameNo;
				query = "&table=" + tableNo + "&game=" + gameNo;
				if ( set ) query = "set" + query + "&seat=" + seat + "&id=" + myNo + "&p0=" + p0 + "&p1=" + p1;
				else query = "get" + query;
			}

			try{
				StreamTokenizer st = WaitRoom.request( main , query );
				int status = WaitRoom.nextInt( st );
				if ( set ){
					synchronized ( this ){
						// If init switched games meanwhile, the result is discarded and the new
						// game's flags are left untouched; a non-negative status counts as
						// accepted.
						if ( game == gameNo ){
							flgSet = false;
							complete = ( status >= 0 );
						}
					}
				}else{
					if ( status >= 0 ) getPlayInf( st , game );
					synchronized ( this ){
						flgGet = false;
					}
				}
			}catch( IOException e ){
				// flgSet stays true, so after the sleep the loop sends the same move again.
				if ( set ){
					// つながらなければ少し待って送り直す
					try{
						Thread.sleep( WAIT_MIRI );
					}catch( InterruptedException e2 ){
						return;
					}
				}else{
					synchronized ( this ){
						flgGet = false;
					}
				}
			}
		}
	}

	//******************************************************************************
	// 各席の最後の手と手数をPlayManagerに渡す
	private void getPlayInf( StreamTokenizer st , int game ) throws IOException {
		// After the status the reply holds a count, a row count n, then n rows of five integers.
		// Rows go to PlayManager only while the game is still current.
		int count = WaitRoom.nextInt( st );
		int n = WaitRoom.nextInt( st );
		for ( int i = 0 ; i < n ; i ++ ){
			int pNo = WaitRoom.nextInt( st );
			int dNo = WaitRoom.nextInt( st );
			int _p0 = WaitRoom.nextInt( st );
			int _p1 = WaitRoom.nextInt( st );
			int time = WaitRoom.nextInt( st );
			if ( game == gameNo ) pm.setPlayInf( pNo , dNo , _p0 , _p1 , time , i );
		}
		if ( game == gameNo ) pm.setNetCount( count );
	}
}
