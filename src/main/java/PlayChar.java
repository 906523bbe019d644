/*
 * Player-controlled character that picks a move from the mouse: faseFrom chooses the start point,
 * or in line-selection mode both ends of the nearest line, and faseTo chooses the end point. Both
 * call polyYoteiProc, which fetches the stage's preview polygons for the pair and hands them to
 * polyYoteiBlink for drawing. While enabled, update turns cnt into a countdown string for the last
 * HYOUJI_SEC seconds, which paintMine draws before the base character. zanStr stays null until
 * faseInit runs, so faseInit must come before any paint.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

//******************************************************************************
//******************************************************************************
public  class PlayChar extends BamuChar{
	//******************************************************************************
	static private final int HYOUJI_SEC = 5 ;
	static private final int PAR_SEC = 1000 ;

	//******************************************************************************
	private String zanStr;
	private int zanX , zanY , zanW , zanH;
	private int svZanTime;

	//******************************************************************************
	private PolygonPlus[] yoteiPoly = { new PolygonPlus() , new PolygonPlus() };
	private PolygonPlus[] svYoteiPoly = { new PolygonPlus() , new PolygonPlus() };
	private int suuYoteiPoly, svSuuYoteiPoly;

	//******************************************************************************
	private int tenmetsu;
	/**
	 * With the limit at 0, tenmetsu toggles between 0 and -1: a call from -1 shows the preview and
	 * resets to 0, a call from 0 blanks it and drops to -1, so a valid preview blinks on every
	 * other call.
	 */
	private static final int MAX_TENMETSU = 0;

	//******************************************************************************
	PlayChar( Applet _applet , Stage _stage ){
		super( _applet , _stage );
	}

	//******************************************************************************
	public void setName( String str ){
		name.setMoji( str );
	}

	//******************************************************************************
	public void faseInit(){
		main.soundPlay( 4 );
		super.faseInit();

		zanStr = "";
		svZanTime = -1;

		suuYoteiPoly = 0;
		svSuuYoteiPoly = 0;
		tenmetsu = 0;
	}

	//******************************************************************************
	public void update(){
		if ( enabled ){
			// Adding 0.9 before truncating rounds up unless the fraction is under 0.1: cnt 4100
			// gives 5.0, so 5; cnt 4050 gives 4.95, so 4.
			int zanSec = ( int ) ( ( double ) cnt / ( double ) PAR_SEC + 0.9 );
			if ( zanSec <= HYOUJI_SEC ){
				if ( zanSec < 0 )	zanSec = 0;
				// The tick sound and the text metrics are refreshed only when the shown second
				// changes, not on every frame.
				if ( zanSec != svZanTime ){
					main.soundPlay( 1 );
					svZanTime = zanSec;
					zanStr = String.valueOf( zanSec );

					zanW = Game.titleFm.stringWidth( zanStr );
					zanH = Game.titleFm.getHeight();

					// Centres the text in the strip right of GameApp.width that is conpaneWidth
					// wide; with conpaneWidth 100 and zanW 20 the offset is 40.
					zanX = GameApp.width + ( ( main.conpaneWidth - zanW ) >> 1 ) ;
					zanY = main.conpaneHeight - ( zanH >> 1 ) ;
				}
			}
		}

		super.update();

	}

	//******************************************************************************
	protected boolean faseFrom(){
		boolean _ret;
		if ( ! main.selectLine ){
			// Point mode takes the nearest point as the start; line mode sets both fromPt and toPt
			// from the nearest line, which faseTo then accepts without further input.
			fromPt = stage.getNearPtNext( main.getMouseX() , main.getMouseY() );
		}else{
			stage.getNearLine( main.getMouseX() , main.getMouseY() );
			fromPt = stage.getNearLinePt0();
			toPt = stage.getNearLinePt1();
		}

		polyYoteiProc();

		// On time-out any found start point is accepted without a click; otherwise a click is
		// needed. -1 means no point was found.
		if ( timeOut ){
			if ( fromPt > -1 )_ret = true;
			else	_ret = false;
		}else{
			if ( main.getMouseClick() ){
				if ( fromPt > -1 )	_ret = true;
				else	_ret = false;
			}else{
				_ret = false;
			}
		}

		return _ret ;
	}

	//******************************************************************************
	private void polyYoteiProc(){
		if ( ( fromPt > -1 ) && ( toPt > -1 ) && ( fromPt != toPt ) && ( tenmetsu < MAX_TENMETSU ) ){
			suuYoteiPoly = stage.setPolyYotei( fromPt , toPt );
			for ( int i = 0 ; i < suuYoteiPoly ; i ++ ){
				stage.getPolyYotei( i ).copy( yoteiPoly[i] );
			}
			tenmetsu = 0;
		}else{
			suuYoteiPoly = 0;
			tenmetsu -- ;
		}
		polyYoteiBlink();
	}

	//******************************************************************************
	protected boolean faseTo(){
		boolean _ret;
		if ( ! main.selectLine ){
			if ( timeOut ){
				toPt = stage.getNearPtUniq( main.getMouseX() , main.getMouseY() , fromPt );
				_ret = true;
			}else{
				toPt = stage.getNearPtUniq2( main.getMouseX() , main.getMouseY() , fromPt );
				if ( main.getMouseClick() ){
					_ret = true;
					// Clicking the start point again cancels: a sound plays, the from phase
					// restarts and the move is not accepted.
					if ( fromPt == toPt ){
						main.soundPlay( 2 );
						faseFromStart();
						_ret = false;
					}
				}else{
					_ret = false;
				}
			}
		}else{
			_ret = true;
		}

		polyYoteiProc();

		// Once the move is accepted, the preview slots just filled by polyYoteiProc are hidden by
		// setting the stage's count to zero.
		if ( _ret )
			stage.setSuuPolyYobi( 0 );
		return _ret ;
	}

	//******************************************************************************
	protected void paintMine( Graphics g ){
		// zanStr stays empty until the countdown is within HYOUJI_SEC seconds, so nothing is drawn
		// before then.
		if ( ! zanStr.equals( "" ) ){
			g.setColor ( col ) ;
			g.setFont ( Game.titleFont ) ;
			g.drawString ( zanStr , zanX , zanY ) ;
		}

		super.paintMine( g );
	}
	//******************************************************************************
	// Erases the previously shown preview polygons and draws the current ones after them
	private void polyYoteiBlink(){
		// Saved polygons are rewritten in the background colour in slots 0..svSuuYoteiPoly-1, and
		// new ones fill the slots after them. Example: showing 2 after 0 puts yoteiPoly[0..1] in
		// slots 0..1 in white; the next blank call (suu 0, sv 2) repaints those slots in
		// Game.colBack and keeps the count at 2.
		int i;
		for ( i = 0 ; i < svSuuYoteiPoly ; i ++ ){
			svYoteiPoly[i].col = Game.colBack ;
			stage.setPolyYobi( svYoteiPoly[i] , i );

		}
		for ( ; i < suuYoteiPoly ; i ++ ){
			yoteiPoly[i-svSuuYoteiPoly].col = Color.white ;
			stage.setPolyYobi( yoteiPoly[i-svSuuYoteiPoly] , i );
		}
		stage.setSuuPolyYobi( i );
		// The current set is saved so the next call can erase exactly these polygons.
		for ( int j = 0 ; j < suuYoteiPoly ; j ++ ){
			yoteiPoly[j].copy( svYoteiPoly[j] ) ;
		}
		svSuuYoteiPoly = suuYoteiPoly;
	}
}
