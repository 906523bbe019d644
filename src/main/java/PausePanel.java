/*
 * Shows a pause dialog with a heading, a question and Ok/Cancel buttons, and records which button
 * was pressed. show clears both result flags and focuses Cancel, action sets one flag and plays a
 * sound, and the two getters let the owner read the outcome afterwards.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

//******************************************************************************
//******************************************************************************
public class PausePanel extends Panel{
	//******************************************************************************
	private Panel pnlButton;
	private Button btnOk;
	private Button btnCancel;
	private Label lblMsg1;
	private Label lblMsg2;
	private Label lblMsg3;
	private Label lblMsg4;
	private static final Color COL_BACK = new Color( 255 , 255 , 224 ) ;

	//******************************************************************************
	private boolean toTitle;
	/**
	 * toTitle above and toGame here are cleared only by show; Ok sets toTitle and Cancel sets
	 * toGame, and action never clears either.
	 */
	private boolean toGame;

	//******************************************************************************
	private Game main;

	//******************************************************************************
	public PausePanel( Game _main ){
		main = _main;

		// Five rows: the four labels in order, then the button row; lblMsg2 and lblMsg4 are empty
		// spacer rows.
		setLayout( new GridLayout( 5 , 1 ) );
		setBackground( COL_BACK ) ;

		pnlButton = new Panel();
		pnlButton.setLayout( new GridLayout( 1 , 2 ) );
		btnOk = new Button( "Ok" );
		btnCancel = new Button( "Cancel" );
		pnlButton.add( btnOk );
		pnlButton.add( btnCancel );

		lblMsg1 = new Label( "Pause" , Label.CENTER );
		lblMsg2 = new Label( "" , Label.CENTER );
		lblMsg3 = new Label( "Are you return to the title?" , Label.CENTER );
		lblMsg4 = new Label( "" , Label.CENTER );
		lblMsg1.setFont ( Game.bigFont );


		add( lblMsg1 );
		add( lblMsg2 );
		add( lblMsg3 );
		add( lblMsg4 );
		add( pnlButton );
	}

	//******************************************************************************
	public void show(){
		// Both flags are cleared before the panel becomes visible, so a result from an earlier
		// pause is not read again.
		toTitle = false;
		toGame = false;

		// Cancel gets focus first, so a key press on the focused button returns to the game.
		btnCancel.requestFocus();
		super.show();
	}

	//******************************************************************************
	public boolean getToTitle(){
		return toTitle;
	}

	//******************************************************************************
	public boolean getToGame(){
		return toGame;
	}

	//******************************************************************************
	public boolean action( Event evt , Object arg ) {
		// In the AWT 1.0 event model a Button's action arg is its label, so the buttons are told
		// apart by label text; returning false passes unhandled events on to the parent container.
		if ( evt.target instanceof Button ) {
			String s = ( String ) arg ;
			if ( s.equals( btnOk.getLabel() ) ) {
				main.soundPlay( 3 );
				toTitle = true;
				return true;
			 } else if ( s.equals( btnCancel.getLabel() ) ) {
				main.soundPlay( 2 );
				toGame = true;
				return true;
			}
		}
		return false;
	}
}
