/*
 * Player-setup panel: four seat panes above a row of OK, Shuffle and Back buttons. In normal mode
 * seat 0 is a YouPanel and the others are ComPanels; in vsMode every seat is a YouComPanel, and
 * show takes each seat's human or computer role and name from VsSelPanel and VsNamePanel. OK and
 * Shuffle set main.shuffle and disable the panel, Back returns to the previous card, and the
 * getters report each seat's level.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;

//******************************************************************************
//******************************************************************************
public class Select extends Panel{
	//******************************************************************************
	private Panel pnlButton;
	private Button btnOk;
	private Button btnShuffle;
	private Button btnCancel;

	//******************************************************************************
	private static final int SUU_KIND = 4;
	private static final int SUU_PANE = 4;
	private PanelPlayer[] pPane = new PanelPlayer[SUU_PANE];

	//******************************************************************************
	private static final Color[]
	col = {	new Color( 200 , 200 , 255 ) ,
		new Color( 255 , 200 , 200 ) ,
		new Color( 200 , 255 , 200 ) ,
		new Color( 220 , 220 , 170 ) } ;


	//******************************************************************************
	private static final int[] 
	DEFO = { 2 , 1 , 0 , 4 } ;
	/**
	 * DEFO above and DEFO_VS here are starting levels per seat, applied by setDefault; normal mode
	 * gives seat 3 level 4, which getSuuSelected does not count, while vs mode gives it 3.
	 */
	private static final int[] 
	DEFO_VS = { 2 , 1 , 0 , 3 } ;


	// ----------------------------------------------------------
  protected Game main;
 	private VsSelPanel vsSel;
	private VsNamePanel vsName;
  // ----------------------------------------------------------
  public Select( Game _main , VsSelPanel _vsSel , VsNamePanel _vsName ){
    main = _main;
 		vsSel = _vsSel;
 		vsName = _vsName;

		setLayout( new GridLayout( SUU_PANE + 1 , 1 ) );

		if ( ! main.vsMode ){
			pPane[0] = new YouPanel( 0 , main );
			for ( int i = 1 ; i < SUU_PANE ; i ++ ){
				pPane[i] = new ComPanel( i , main );
			}
		}else{
			for ( int i = 0 ; i < SUU_PANE ; i ++ ){
				pPane[i] = new YouComPanel( i , main );
			}
		}

		pnlButton = new Panel();
		// With a nonzero row count GridLayout derives the column count from the components, so the
		// three buttons share one row of three.
		pnlButton.setLayout( new GridLayout( 1 , 2 ) );
		btnOk = new Button( "OK" );
		btnShuffle = new Button( "Shuffle" );
		btnCancel = new Button( "Back" );
		pnlButton.add( btnOk );
		pnlButton.add( btnShuffle );
		pnlButton.add( btnCancel );

		for ( int i = 0 ; i < SUU_PANE ; i ++ ){
			pPane[i].setBackground( col[i] );
		}

		for ( int i = 0 ; i < SUU_PANE ; i ++ ){
			add( pPane[i] );
		}
		add( pnlButton );
  }

	//******************************************************************************
	public void setImageCharTable	( Image[][] image , int[][] tableImage , int[][] waitImage ){
		for ( int i = 0 ; i < SUU_PANE ; i ++ ){
			pPane[i].setImageCharTable( image , tableImage , waitImage );
		}

		// Default levels are set only after the panes have their images.
		setDefault();
	}

 	//******************************************************************************
	public void start(){
		enable();
		btnOk.requestFocus();
	}
 	//******************************************************************************
	public void stop(){
		disable();
	}

	//******************************************************************************
	public void update(){
		for ( int i = 0 ; i < SUU_PANE ; i ++ ){
			pPane[i].update();
		}
	}

	//******************************************************************************
	private void setDefault(){
		for ( int i = 0 ; i < SUU_PANE ; i ++ ){
			if ( ! main.vsMode ){
				pPane[i].setLevel( DEFO[i] );
			}else{
				pPane[i].setLevel( DEFO_VS[i] );
			}
		}
	}

	//******************************************************************************
	// ********************************************
	public int getCharNormal( int num ){
		return pPane[num].getLevel() ;
	}
// ********************************************
	public int getChar( int num ){
		if ( num == 0 ){
			return 0 ;
		}else{
			// Seat 0 always maps to 0; the other seats shift the level by one, so level 0 on seat
			// 2 gives 1.
			return pPane[num].getLevel() + 1;
		}
	}
// ********************************************
	public int getPlayerChar( ){
		return pPane[ 0 ].getLevel() ;
	}
// ********************************************
	// ＣＯＭレヴェルの選択数を返す
	private int getSuuSelected(){
		int _ret = 0;
		for ( int i = 0 ; i < SUU_PANE ; i ++ ){
			if ( pPane[i].getLevel() < SUU_KIND ) _ret ++ ;
		}
		return _ret;
	}

// ********************************************
	// ＯＫボタン制御
	public void buttonControl(){

		// With free set, at most one counted seat disables OK and Shuffle. With the DEFO levels
		// 2,1,0,4, three seats count, so both stay enabled.
		if ( getSuuSelected() <= 1 && main.free ){
			btnOk.disable();
			btnShuffle.disable();
		}else{
			btnOk.enable();
			btnShuffle.enable();
		}
	}

// ********************************************
	public void show( ){
		buttonControl();

		// Overrides buttonControl for Shuffle: always enabled in vsMode, always disabled outside
		// free mode.
		if ( main.vsMode )	btnShuffle.enable();
		else if ( ! main.free )	btnShuffle.disable();

		btnOk.requestFocus();

		if ( main.vsMode ){
			// Only the first getSuuHuman()+getSuuCom() seats are set up, humans first; the cast
			// holds because vsMode builds only YouComPanels.
			for ( int i = 0 ; i < vsSel.getSuuHuman() + vsSel.getSuuCom() ; i ++ ){
				YouComPanel p = ( YouComPanel ) pPane[ i ];
				if ( i < vsSel.getSuuHuman() )	p.setHuman( vsName.getName( i ) );
				else	p.setCom();
			}
		}

		// Seat 0 is never hidden here. Seats 1-3 show in normal free mode, and in vsMode only
		// within the seat total; otherwise they are hidden.
		for ( int i = 1 ; i < SUU_PANE ; i ++ ){
			if ( ( ! main.vsMode ) && ( main.free ) ){
				pPane[i].show();
			}else{
				if ( ( main.vsMode ) && ( vsSel.getSuuHuman() + vsSel.getSuuCom() > i ) ){
					pPane[i].show();
				}else{
					pPane[i].hide();
				}
			}
	  }

		super.show();
	}

	//******************************************************************************
	public boolean action( Event evt, Object arg ) {
	  if ( evt.target instanceof Button ) {
	    String label = ( String ) arg;
	    // OK and Shuffle differ only in main.shuffle, and both disable the panel; Back goes to the
	    // previous card through cardPrev and leaves the panel enabled.
	    if ( label.equals( btnOk.getLabel() ) ) {
	      main.soundPlay(3);
				main.shuffle = false;
				stop();
				return true;
	    } else if ( label.equals( btnShuffle.getLabel() ) ) {
	      main.soundPlay(3);
				main.shuffle = true;
				stop();
				return true;
			} else if ( label.equals( btnCancel.getLabel() ) ) {
	      main.soundPlay(2);
				main.cardPrev();
				return true;
      }
    }
    return false;
	}

	// *************************************************************
	public void setName( String str ){
		pPane[0].setName( str );
	}

}
