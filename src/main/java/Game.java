/*
 * Runs a line-drawing board game applet on top of GameApp. It reads parameters and a stage table,
 * loads images and sounds, builds the card panels for names, settings, selection, score entry and
 * pause, and fills up to four seats with human, computer or network characters before each stage.
 * runMaeshori does the one-time loading, and one run method per mode (title, game, stage end, game
 * over, ending, entry) moves play between those screens. paintOffscreen draws the matching screen
 * into the shared offscreen buffer, and paint copies that buffer out. The area right of the square
 * board is the control pane, which holds the stage label, the mode label and a cleared message
 * area.
 */
import java.applet.AudioClip;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;

public class Game extends GameApp {
    /**
     * Created on the first loadImages call and never replaced, so loading happens at most once;
     * runMaeshori waits on it and reads its error state for ID 0.
     */
    private MediaTracker mt;
    
    /**
     * Set from the "vs" parameter; it changes which cards cardInit adds, how startStage fills
     * seats and what endGame passes to the ending.
     */
    public boolean vsMode = false;
    public boolean netMode = false;
    /**
     * Set from the "net" parameter in init; the title, pause and ending branches test netMode
     * instead.
     */
    public boolean net = false;
    /**
     * When true, randomChar reorders the seat kinds before characters are added in free play and
     * versus stages.
     */
    public boolean shuffle = false;
    /**
     * In free play stages are not numbered, the line-up comes from the selection panel, and a
     * finished ending returns to the title.
     */
    public boolean free = false;
    /**
     * Read from the config panel or network table at each stage start; true selects the "Area
     * mode" label and is passed to the character manager and to setLine.
     */
    public boolean menseki;
    public boolean selectLine;

    /**
     * Label text and position, fixed by setPaintMode once the character count is known.
     */
    private String strMode = "";
    private int xMode;
    private int yMode;

    
    /**
     * Taken from the "rank" parameter; only a value above zero lets a finished non-free game go to
     * score entry instead of straight to the title.
     */
    private int minRank;

    /**
     * Zero-based stage index; -1 means no stage has been played, so the title skips the stage
     * label and getClearStage returns 0.
     */
    private int stgNo=-1;
    /**
     * Baseline and x positions of the stage label, computed at stage start so the text ends 10
     * pixels from the applet's right edge.
     */
    private int stgNoX1, stgNoX2, stgNoY;
    /**
     * Tick countdown after a stage end or game over; reset to MAX_CTRSTAGE and decremented once
     * per runStageEnd or runGameOver call.
     */
    private int ctrStage;
    private static final int MAX_CTRSTAGE = 10;

    private static final int NAME_LEN = 10;
    private static final int SUU_SCORE = 100;
    private static final String CGI_URL = "cgi/addScoreBM.cgi";

    /**
     * One row per entry of stage1.txt, each holding three computer kinds for setChar; stages past
     * the last row wrap by stgNo modulo the row count.
     */
    private int[][] charKind;
    /**
     * Threshold passed to charm.update every tick; taken from CHANCE_SC by the point-count setting
     * when the chance option is on, otherwise 999999.
     */
    private int chanceSc;
    /**
     * Indexed by the point-count setting, so that setting must stay within 0..3.
     */
    private static final int[] CHANCE_SC =
    {  60000, 72000, 75000, 33000};

    /**
     * Progress flags for runMaeshori; paint shows loading text until both are set, then a load
     * error if the tracker reported one.
     */
    private boolean loadedImage = false;
    private boolean loadedSound = false;
    private boolean flgLoadError = false;

    /**
     * Filled in init from the fonts below; public and static so any class can read them after
     * init.
     */
    public static FontMetrics smallFm;
    public static FontMetrics mediumFm;
    public static FontMetrics bigFm;
    public static FontMetrics titleFm;
    public static Font smallFont = new Font("Courier", Font.BOLD,
            14);
    public static Font mediumFont = new Font("Courier",
            Font.BOLD, 17);
    public static Font bigFont = new Font("Courier",
            Font.BOLD, 20);
    public static Font titleFont = new Font("Courier",
            Font.BOLD, 60);
    public static Color col_darkGreen, col_lightGreen,
    col_darkRed, col_lightRed,
    col_darkBlue, col_blue, col_lightBlue;
    public static Color colBack = new Color(221,221,221);

    private static final int SUU_SE = 5;
    /**
     * One clip per seFname entry, indexed by the number passed to soundPlay and soundStop; an
     * entry stays null if loading stopped before it.
     */
    private AudioClip[] se = new AudioClip[SUU_SE];
    private static final String[] seFname =
    {"sankaku", "time", "off", "on", "turn"};

    /**
     * One image per character; with IMG_NM this gives file names such as resource/kon1.gif.
     */
    private static final int[] SUU_IMAGE =
    {  1, 1, 1, 1};
    private static final String[] IMG_NM =
    {  "kon", "jani", "pon", "saru"};
    /**
     * Rows filled by loadImages; the row index is the image number used by setChar, runMaeshori
     * and the select panel.
     */
    private Image[][] image =
    new Image[SUU_IMAGE.length][];
    /**
     * Per-character index arrays handed to setImageChar together with the image row.
     */
    private int[][] tableImage =
    {  {0}, {0}, {0}, {0}};
    private int[][] waitImage =
    {  {1}, {1}, {1}, {1}};

    private static final String STR_STGNO = "Stage ";
    private static final String STR_FREE = "Free Play";
    private static final String STR_MENSEKI = "Area mode";
    private static final String STR_KOSUU = "Count mode";
    
    private Title title;
    private Ending ending;
    private Entry entry;
    private Stage stage;
    private CharManager charm;
    private PlayManager pm;
    private static final int SUU_pchar = 4;
    /**
     * The character pools are built once in init and reused each stage. The matching suu counter
     * tells how many of a pool are seated and is reset to zero before seats are filled.
     */
    private PlayChar[] pchar = new PlayChar[SUU_pchar];
    private int suuPchar;
    private static final int SUU_npchar = 1;
    private NetPlayChar[] npchar =
         new NetPlayChar[SUU_npchar];
    private int suuNpchar;
    private static final int SUU_com1 = 4;
    private ComChar1[] com1 = new ComChar1[SUU_com1];
    private int suuCom1;
    private static final int SUU_com2 = 4;
    private ComChar2[] com2 = new ComChar2[SUU_com2];
    private int suuCom2;
    private static final int SUU_com3 = 4;
    private ComChar3[] com3 = new ComChar3[SUU_com3];
    private int suuCom3;
    private static final int SUU_com4 = 4;
    private ComChar4[] com4 = new ComChar4[SUU_com4];
    private int suuCom4;
    private static final int SUU_ncom = 4;
    private NetComChar[] ncom = new NetComChar[SUU_ncom];
    private int suuNcom;
    private static final int SUU_CHARS = 4;
    /**
     * Kind code per seat: 0 is the local player, 1 to 4 are computer types, 10 to 13 are versus
     * humans, and -1 leaves the seat empty.
     */
    private int[] kind = new int[SUU_CHARS];
    public int conpaneWidth, conpaneHeight;

    /**
     * Scratch buffer for randomChar.
     */
    private int[] wkind = new int[SUU_CHARS];
    /**
     * Control-pane rectangle below the character rows; setRectClrMsg recomputes it and every game
     * frame clears it.
     */
    private int yohakuX, yohakuY, yohakuW, yohakuH;
    /**
     * True only while paintOffscreen runs; painting() reports it.
     */
    private boolean flgPainting = false;

    /**
     * Thinking animation; thinkNo records the seat given to thinkInit.
     */
    private ThinkAnim think;
    private int thinkNo;

    private Panel cardPane;
    private CardLayout cardLay;
    private NamePanel namePane;
    private ConfigPanel configPane;
    private Select selPane;
    private EntryPanel entryPane;
    private PausePanel pausePane;
    private VsSelPanel vsSelPane;
    private VsNamePanel vsNamePane;
    private WaitRoom room;



    /**
     * Converts the zero-based stgNo to a stage number, e.g. 1 during the first stage and 0 before
     * any stage.
     */
    public int getClearStage() {
        return stgNo + 1;
    }



    /**
     * Splits the applet into a square board and a control pane. With width 700 and height 500,
     * conpaneWidth becomes 200 and width drops to 500, so afterwards width means the board only.
     * The stage table and panels must exist before the characters, which take the stage and the
     * play manager; namePane.setName needs cardInit first.
     */
    public void init() {
        super.init();
        conpaneWidth = width - height;
        conpaneHeight = height;
        width -= conpaneWidth;

        // "wait" sets WAIT_TIME (default 50), and "debug", "net" and "vs" switch on for any value
        // other than 0.
        WAIT_TIME = getIntParam("wait", 50);
        if (getIntParam("debug", 0) == 0)
            debug = false;
        else debug = true;

        minRank = getIntParam("rank", 0);
        if (getIntParam("net", 0) == 0)
            net = false;
        else
            net = true;

        if (getIntParam("vs", 0) == 0)
            vsMode = false;
        else {
            vsMode = true;
        }

        smallFm = getFontMetrics(smallFont);
        mediumFm = getFontMetrics(mediumFont);
        bigFm = getFontMetrics(bigFont);
        titleFm= getFontMetrics(titleFont);
        col_darkGreen = new Color(0,192,0);
        col_lightGreen =  new Color(192,255,192);
        col_darkRed = new Color(192,0,0);
        col_lightRed = new Color(255,192,192);
        col_darkBlue = new Color(0,0,255);
        col_blue = new Color(96,96,255);
        col_lightBlue = new Color(192,192,255);

        readStage();

        title = new Title(this);
        ending = new Ending(this);
        entry = new Entry(this, CGI_URL, NAME_LEN,
                SUU_SCORE);
        charm = new CharManager();
        pm = new PlayManager(this);
        stage = new Stage(this);

        cardInit();
        namePane.setName("GUEST");

        think = new ThinkAnim(this);

        room = new WaitRoom(this, stage);

        for (int i=0; i<SUU_pchar; i++) {
            pchar[i] = new PlayChar(this, stage);
        }
        for (int i=0; i<SUU_npchar; i++) {
            npchar[i] = new NetPlayChar(this, stage,
                    pm);
        }
        for (int i=0; i<SUU_com1; i++) {
            com1[i] = new ComChar1(this, stage);
        }
        for (int i=0; i<SUU_com2; i++) {
            com2[i] = new ComChar2(this, stage);
        }
        for (int i=0; i<SUU_com3; i++) {
            com3[i] = new ComChar3(this, stage);
        }
        for (int i=0; i<SUU_com4; i++) {
            com4[i] = new ComChar4(this, stage);
        }
        for (int i=0; i<SUU_ncom; i++) {
            ncom[i] = new NetComChar(this, stage,
                    pm);
        }

        requestFocus();
    }

    /**
     * Reads stage1.txt relative to the document base; a failure is printed and not rethrown, so
     * charKind may be unset or only partly filled.
     */
    private void readStage() {
        try (InputStream is = (new URL(getDocumentBase(),
                    "stage1.txt")).openStream()) {
            readData(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a count followed by that many triples, with # starting a comment; for "2 1 2 3 4 4
     * 1" charKind becomes {{1,2,3},{4,4,1}}. Values are read as doubles and truncated to int.
     */
    private void readData(InputStream is)
    throws IOException {
        StreamTokenizer st = new StreamTokenizer(is);
        st.commentChar('#');
        st.nextToken();
        int size = (int)st.nval;
        charKind = new int[size][];
        for (int i=0; i<size; i++) {
            charKind[i] = new int[3];
            for (int j=0; j<3; j++) {
                st.nextToken();
                charKind[i][j] = (int)st.nval;
            }
        }
    }

    /**
     * Every image goes under tracker ID 0, which runMaeshori waits on.
     */
    public void loadImages() {
        if (mt != null) return;
        mt = new MediaTracker(this);
        for (int i=0; i<SUU_IMAGE.length; i++) {
            image[i] = new Image[SUU_IMAGE[i]];
            for (int j=0; j<SUU_IMAGE[i]; j++) {
                image[i][j] = getImage(getDocumentBase(),
                        "resource/" + IMG_NM[i] + (j+1) + ".gif");
                mt.addImage(image[i][j], 0);
            }
        }
    }

    /**
     * configPane must already exist, since soundPlay reads its sound setting. An exception on any
     * clip ends the loop and leaves the later entries null, which soundPlay and soundStop skip.
     */
    public void loadSound() {
        try {
            for (int i=0; i<SUU_SE; i++) {
                se[i] = getAudioClip(getDocumentBase(),
                        "resource/" + seFname[i] + ".au");
                soundPlay(i);
                soundStop(i);
            }
        } catch (Exception e) {
            System.out.println("Game: Sound Load Error ");
        }
    }


    /**
     * Stops all characters and restarts the title and select panel. If the cards are hidden and
     * net mode is off, the selection card is shown; otherwise the versus selection card or the
     * name panel.
     */
    public void startTitle() {
        super.startTitle();
        charm.stopItems();
        title.start();
        selPane.start();
        if (!cardPane.isVisible() && !netMode) {
            cardSelect();
            cardPane.show();
        } else {
            if (vsMode) {
                cardVsSel();
            } else {
                namePane.show();
            }
        }
    }

    /**
     * Resetting stgNo to -1 makes the following startStage begin at stage 0.
     */
    public void startGame() {
        requestFocus();
        stgNo = -1;
        pause = false;
    }

    /**
     * Same steps as the P-key branch in runGame.
     */
    private void startPause() {
        cardPause();
        cardPane.show();
        pausePane.show();
        pause = true;
    }

    private void endPause() {
        cardPane.hide();
        pause = false;
    }

    /**
     * Single-player endings get the player's rank; versus endings get the winner's name.
     */
    public void endGame() {
        super.endGame();
        if (!vsMode) {
            ending.start(charm.getPlayerRank());
        } else {
            ending.start(charm.getWinnerName());
        }
    }

    public void startEntry() {
        super.startEntry();
        entryPane.start();
        cardEntry();
        cardPane.show();
    }

    /**
     * Sets up a network stage from a table. The seat at myJunban gets the local player with the
     * selected image. Every other seat takes the next network computer character, named from
     * my_opp by that seat's member number and drawn with image rows 1, 2 and so on in seat order.
     */
    public void startNet(int tableNo, int gameNo,
            int joinCount, String opp_names[],
            int myNo, String[] my_opp,
            Table wr) {
        int[] member = wr.getMember();
        int myJunban = wr.getJunban(myNo);
        ctrStage= MAX_CTRSTAGE;
        pm.init(tableNo, gameNo, joinCount, member,
                myNo, myJunban);
        stage.init();
        int suu = wr.getSuu();
        // Same chance rule as startStage; wr.getSuu must lie in 0..3 to index CHANCE_SC.
        if (wr.getChance()) {
            chanceSc = CHANCE_SC[suu];
        } else {
            chanceSc = 999999;
        }
        menseki = wr.getMenseki();
        selectLine = configPane.getSelectLine();
        charm.init();
        suuNpchar = 0;
        suuNcom = 0;

        for (int i = 0;i < joinCount;i++) {
            if (i == myJunban) {
                npchar[suuNpchar].setName(namePane.getName());
                charm.addItem(npchar[suuNpchar]);
                int n = selPane.getPlayerChar();
                npchar[suuNpchar].setImageChar(image[n],
                        tableImage[n],waitImage[n]);
                suuNpchar++;
            } else {
                charm.addItem(ncom[suuNcom]);
                ncom[suuNcom].setImageChar(image[suuNcom+1],
                        tableImage[suuNcom+1],waitImage[suuNcom+1]);

                ncom[suuNcom].setName(
                        my_opp[member[i]]);
                suuNcom++;
            }
        }
        // Both calls read the character count, so they must follow the seat loop.
        setRectClrMsg();
        setPaintMode();
        paintClear();
        charm.startItems(configPane.getSpeed(), menseki);
        super.startGame();
        paintStage();
        stage.start();
    }

    /**
     * Versus play goes to startVsStage. Otherwise non-free play advances stgNo and seats the local
     * player plus the three computer kinds of this stage's charKind row; free play takes all four
     * kinds from the select panel.
     */
    public void startStage() {
        if (vsMode) {
            startVsStage();
            return;
        }

        ctrStage = MAX_CTRSTAGE;
        if (!free) {
            stgNo++;
            // Right-aligns the number 10 pixels from the applet's right edge and puts "Stage "
            // just left of it; with a total width of 700 and a number 24 pixels wide, stgNoX2 is
            // 666.
            stgNoY = height - smallFm.getHeight();
            stgNoX2 = width + conpaneWidth - 10 -
            bigFm.stringWidth(String.valueOf(stgNo+1));
            stgNoX1 = stgNoX2 -
            smallFm.stringWidth(STR_STGNO);
        } else {
            stgNoY = height - smallFm.getHeight();
            stgNoX1 = width + conpaneWidth - 10 -
            bigFm.stringWidth(STR_FREE);
        }
        int suu = configPane.getSuu();
        stage.init();
        stage.initPoints(suu);
        if (configPane.getChance()) {
            chanceSc = CHANCE_SC[suu];
        } else {
            chanceSc = 999999;
        }
        menseki = configPane.getMenseki();
        selectLine = configPane.getSelectLine();
        charm.init();
        suuPchar = 0;
        suuCom1 = suuCom2 = suuCom3 = suuCom4 = 0;
        if (free) {
            for (int i=0; i<SUU_CHARS; i++) {
                kind[i] = selPane.getChar(i);
            }
            if (shuffle) randomChar();
            for (int i=0; i<SUU_CHARS; i++) {
                setChar(kind[i]);
            }
        } else {
            setChar(0);
            for (int i=0; i<3; i++) {
                // With three rows, stage index 4 uses row 4 % 3 = 1.
                setChar(charKind[stgNo % charKind.length][i]);
            }
        }

        // The rectangle and the label both depend on charm.getSuu, so they come after all seats
        // are added.
        setRectClrMsg();
        setPaintMode();

        stage.start();
        charm.startItems(configPane.getSpeed(), menseki);
        super.startGame();
        paintClear();
        paintStage();
    }

    /**
     * Fills seats with humans first, then computers, then empty seats; with 2 humans and 1
     * computer, kind is {10, 11, c, -1}, where c is selPane.getCharNormal(2) + 1.
     */
    public void startVsStage() {
        ctrStage = MAX_CTRSTAGE;
        stgNoY = height - smallFm.getHeight();
        stgNoX1 = width + conpaneWidth - 10 -
        bigFm.stringWidth(STR_FREE);
        int suu = configPane.getSuu();
        stage.init();
        stage.initPoints(suu);
        if (configPane.getChance()) {
            chanceSc = CHANCE_SC[suu];
        } else {
            chanceSc = 999999;
        }
        menseki = configPane.getMenseki();
        selectLine = configPane.getSelectLine();
        charm.init();
        suuPchar = 0;
        suuCom1 = suuCom2 = suuCom3 = suuCom4 = 0;
        for (int i = 0;i < vsSelPane.getSuuHuman();i++) {
            kind[i] = i + 10;
        }
        for (int i = vsSelPane.getSuuHuman();i < vsSelPane.getSuuHuman()+vsSelPane.getSuuCom();i++) {
            // Adding one keeps a selection of 0 out of setChar's local-player case 0 and moves it
            // to case 1.
            kind[i] = selPane.getCharNormal(i) + 1;
        }
        for (int i = vsSelPane.getSuuHuman()+vsSelPane.getSuuCom();i < SUU_CHARS;i++) {
            // -1 matches no case in setChar, so the seat stays empty.
            kind[i] = -1;
        }
        if (shuffle) randomChar();
        for (int i=0; i<SUU_CHARS; i++) {
            setChar(kind[i]);
        }
        setRectClrMsg();
        setPaintMode();

        stage.start();
        charm.startItems(configPane.getSpeed(), menseki);
        super.startGame();
        paintClear();
        paintStage();
    }

    /**
     * Each character row is BamuChar.HEIGHT tall, and adding one medium-font line height puts the
     * label's baseline just below the last row.
     */
    private void setPaintMode() {
        if (menseki) strMode = STR_MENSEKI;
        else strMode = STR_KOSUU;
        xMode = width + conpaneWidth - 10 -
        mediumFm.stringWidth(strMode);
        yMode = charm.getSuu() * BamuChar.HEIGHT + mediumFm.getHeight();
    }

    /**
     * Builds a random permutation of kind: each value draws random slots of wkind until it hits an
     * empty one, so all four values survive in a new order.
     */
    private void randomChar() {
        for (int i=0; i<SUU_CHARS; i++)
            wkind[i] = -1;
        for (int i=0; i<SUU_CHARS; i++) {
            int g;
            do {
                g = (int)(Math.random() * SUU_CHARS);
            } while (wkind[g] != -1);
            wkind[g] = kind[i];
        }
        for (int i=0; i<SUU_CHARS; i++)
            kind[i] = wkind[i];
    }

    /**
     * Seats the next free character from the pool for a kind. Kinds 1 to 4 map to the com3, com1,
     * com2 and com4 pools, counted by suuCom1 to suuCom4 in that order. Kinds 10 to 13 are versus
     * humans named from vsNamePane slot kindNo - 10. Any other kind, such as -1, adds nothing.
     */
    private void setChar(int kindNo) {
        switch (kindNo) {
        case 0:
            pchar[suuPchar].setName(namePane.getName());
            charm.addItem(pchar[suuPchar]);
            int n = selPane.getPlayerChar();
            pchar[suuPchar].setImageChar(image[n],
                    tableImage[n],waitImage[n]);
            suuPchar++;
            break;
        case 1:
            charm.addItem(com3[suuCom1]);
            suuCom1++;
            break;
        case 2:
            charm.addItem(com1[suuCom2]);
            suuCom2++;
            break;
        case 3:
            charm.addItem(com2[suuCom3]);
            suuCom3++;
            break;
        case 4:
            charm.addItem(com4[suuCom4]);
            suuCom4++;
            break;
        case 10:
        case 11:
        case 12:
        case 13:
            int k = kindNo - 10;
            pchar[suuPchar].setName(vsNamePane.getName(k));
            charm.addItem(pchar[suuPchar]);
            n = selPane.getCharNormal(k);
            pchar[suuPchar].setImageChar(image[n],
                    tableImage[n],waitImage[n]);
            suuPchar++;
            break;
        default:
        }
    }

    public void endStage() {
        super.endStage();
        ctrStage = MAX_CTRSTAGE;
    }

    public void gameOver() {
        super.gameOver();
        ctrStage = MAX_CTRSTAGE;
    }


    public boolean action(Event e, Object w) {
        return false;
    }


    /**
     * Shows loading progress until both flags are set, then a load error if the image tracker
     * failed, and otherwise copies the offscreen image.
     */
    public void paint(Graphics g) {
        if (!loadedSound || !loadedImage) {
            g.setColor(Color.black);
            g.drawString("Loading... Sound data",20,20);
            if (loadedSound == false) return;
            g.drawString("Ok",20,40);
            g.drawString("Loading... Image data",20,60);
            return;
        }
        if (flgLoadError) {
            g.setColor(Color.black);
            g.drawString("Load Error", 20, 120);
            return;
        }
        g.drawImage(offImage, 0, 0, this);
    }

    public Graphics getOffscreen() {
        return offscreen;
    }

    /**
     * Draws the current mode into offscreen; flgPainting brackets the work so painting() can
     * report it.
     */
    public void paintOffscreen() {
        flgPainting = true;
        switch (mode) {
        // In the room only the room is drawn; otherwise the title is drawn, plus the stage label
        // once a numbered stage has been played.
        case MODE_TITLE:
            offscreen.setColor(colBack);
            offscreen.fillRect(0, 0, width + conpaneWidth,
                    height);
            if (room.inRoom()) {
                room.paint(offscreen);
                break;
            }
            title.paint(offscreen);
            if (stgNo > -1 && !free && !vsMode) {
                paintStgNo(offscreen);
            }
            break;
        // Game frames clear only the control-pane rectangle and redraw the stage and characters;
        // the stage label is left out in net and versus play.
        case MODE_GAME:
        case MODE_STAGE_START:
        case MODE_STAGE_END:
            paintClear(offscreen, yohakuX, yohakuY,
                    yohakuW, yohakuH);
            stage.paint(offscreen);
            charm.paint(offscreen);
            if (!netMode && !vsMode) paintStgNo(offscreen);
            paintMode(offscreen);
            break;
        case MODE_ENDING:
            paintClear(offscreen, yohakuX, yohakuY,
                    yohakuW, yohakuH);
            // Ending and entry screens call setPaintInit before painting the stage.
            stage.setPaintInit();
            stage.paint(offscreen);
            charm.paint(offscreen);
            ending.paint(offscreen);
            if (!netMode && !vsMode) paintStgNo(offscreen);
            paintMode(offscreen);
            break;
        case MODE_ENTRY:
            offscreen.setColor(colBack);
            offscreen.fillRect(0, 0, width, height);
            paintClear(offscreen, yohakuX, yohakuY,
                    yohakuW, yohakuH);
            stage.setPaintInit();
            stage.paint(offscreen);
            charm.paint(offscreen);
            paintStgNo(offscreen);
            paintMode(offscreen);
            break;
        // Before the countdown runs out the board is blanked; once ctrStage is below zero the
        // ending is drawn instead.
        case MODE_GAMEOVER:
            if (ctrStage < 0) {
                ending.paint(offscreen);
            } else {
                offscreen.setColor(colBack);
                offscreen.fillRect(0, 0, width, height);
            }
        default:
        }
        flgPainting = false;
    }

    /**
     * With height and width 500, conpaneWidth 200 and four characters: yohakuY = 10 + 4 * (83 + 5)
     * = 362, yohakuH = 138, yohakuX = 501 and yohakuW = 199.
     */
    private void setRectClrMsg() {
        yohakuY = 10 + charm.getSuu() * ((height / 6) + 5);
        yohakuH = height - yohakuY;
        yohakuX = width + 1;
        yohakuW = width + conpaneWidth - yohakuX;
    }

    public boolean painting() {
        return flgPainting;
    }

    public void paintStgNo(Graphics g) {
        if (!free) {
            g.setColor(Color.darkGray);
            g.setFont(smallFont);
            g.drawString(STR_STGNO, stgNoX1, stgNoY);
            g.setFont(bigFont);
            g.drawString(String.valueOf(stgNo+1), stgNoX2, stgNoY);
        } else {
            g.setColor(Color.darkGray);
            g.setFont(bigFont);
            g.drawString(STR_FREE, stgNoX1, stgNoY);
        }
    }

    public void paintMode(Graphics g) {
        g.setColor(Color.darkGray);
        g.setFont(mediumFont);
        g.drawString(strMode, xMode, yMode);
    }


    /**
     * One-time loading step: sounds first, then images with a wait on tracker ID 0, repainting
     * after each so paint shows progress. Debug mode skips the files but still sets both flags.
     * Then each computer pool gets its image row (com3 row 0, com1 row 1, com2 row 2, com4 row 3),
     * and the name card is shown.
     */
    public void runMaeshori() {
        if (!loadedSound){
            if (!debug) loadSound();
            loadedSound = true;
            repaint();
        }

        if (!loadedImage){
            if (!debug) {
                loadImages();

                try {
                    mt.waitForID(0);
                } catch (InterruptedException e) {
                    System.out.println("Game: Load Image Error ");
                }
            }
            loadedImage = true;
            repaint();
        }

        // mt stays null in debug mode, so flgLoadError keeps false.
        if (mt != null)
            flgLoadError = mt.isErrorID(0);

        for (int i=0; i<SUU_com1; i++) {
            com1[i].setImageChar(image[1], tableImage[1], waitImage[1]);
        }
        for (int i=0; i<SUU_com2; i++) {
            com2[i].setImageChar(image[2], tableImage[2], waitImage[2]);
        }
        for (int i=0; i<SUU_com3; i++) {
            com3[i].setImageChar(image[0], tableImage[0], waitImage[0]);
        }
        for (int i=0; i<SUU_com4; i++) {
            com4[i].setImageChar(image[3], tableImage[3], waitImage[3]);
        }

        selPane.setImageCharTable(image, tableImage,
                waitImage);

        cardName();
        cardPane.show();
    }

    /**
     * While paused, the pause panel decides between the title and the game. In net mode the table
     * is left first, and a result below -90 is handled by errorExit. P opens the pause panel.
     * Otherwise the stage and characters advance, and a true result from charm.update ends the
     * stage.
     */
    protected void runGame() {
        if (pause) {
            if (pausePane.getToTitle()) {
                cardPane.hide();
                pause = false;
                if (netMode) {
                    if (room.delTableMyNoJibunkara() < -90) {
                        errorExit();
                        return;
                    }
                    startTitle();
                } else{
                    startTitle();
                }
            } else {
                if (pausePane.getToGame()) {
                    cardPane.hide();
                    pause = false;
                }
            }
            return;
        } else if (key[KEY_P]) {
            cardPause();
            cardPane.show();
            pausePane.show();
            pause = true;
            return;
        }

        stage.update();
        if (charm.update(chanceSc)) endStage();
        // Clicks are consumed once per game tick.
        flgClick = false;
    }

    /**
     * Outside the room, a disabled selection panel means selecting is finished, so a new game
     * starts at stage 0. In the room with the panels shown, finished settings go to room.endConfig
     * and the panel is re-enabled; otherwise the room timeout is checked. With the panels hidden,
     * the room gets the mouse state.
     */
    protected void runTitle(long start) {
        if (!room.inRoom()) {
            if (!selPane.isEnabled()) {
                cardPane.hide();
                menseki = configPane.getMenseki();
                selectLine = configPane.getSelectLine();
                startGame();
                startStage();
                return;
            }
            title.update();
        } else {
            if (cardPane.isVisible()) {
                if (!selPane.isEnabled()) {
                    cardPane.hide();
                    selPane.enable();
                    room.endConfig(configPane.getSuu(),
                            configPane.getChance(),configPane.getMenseki());
                    configPane.setKassei();
                } else {
                    if (room.checkTimeOut(start)) {
                        errorExit();
                    }
                }
            } else {
                room.update(mouseX, mouseY, getMouseDown(),start);
            }
        }
    }

    /**
     * A click advances the ending. When it finishes, free play returns to the title and net play
     * reports the score to the room. Otherwise a getPlayerRank of 1 or less goes to the next
     * stage, and score entry runs only when minRank is above zero.
     */
    protected void runEnding() {
        ending.update();
        if (flgClick) {
            ending.susumu();
            flgClick = false;
        }
        if (!ending.isEnabled()) {
            if (free) {
                startTitle();
            } else if (netMode) {
                if(debug) {
                    System.out.println("Game:" +
                                       npchar[0].getScore() );
                }

                if (room.delTableMyNo(npchar[0].getScore()) < -90) {
                    errorExit();
                    return;
                }
                startTitle();
            } else if (charm.getPlayerRank() <= 1) {
                startStage();
            } else if (minRank > 0) {
                startEntry();
            } else {
                startTitle();
            }
        }
    }

    protected void runEntry() {
        if (entryPane.endOk()) {
            cardPane.hide();
            startTitle();
        }
    }

    /**
     * Starting from MAX_CTRSTAGE 10, the counter reaches -1 on the eleventh call, which ends the
     * game.
     */
    protected void runStageEnd() {
        ctrStage--;
        if (ctrStage < 0) {
            endGame();
        }
    }

    /**
     * Counts down the same way after gameOver and returns to the title once below zero; if the
     * counter is already below zero, only the ending updates and clicks are discarded.
     */
    protected void runGameOver() {
        if (ctrStage < 0  ) {
            ending.update();
            if (flgClick) {
                flgClick = false;
            }
            return;
        } else {
            ctrStage--;
            if (ctrStage < 0) {
                startTitle();
            }
        }
    }


    /**
     * Clears the whole applet, board plus control pane.
     */
    public void paintClear() {
        paintClear(offscreen, 0, 0, width + conpaneWidth, height);
    }

    public void paintClear(Graphics g, int x, int y, int w, int h) {
        g.setColor(colBack);
        g.fillRect(x, y, w, h);
    }

    /**
     * Clears only the board, draws every line in light gray and calls setPaintInit.
     */
    public void paintStage() {
        offscreen.setColor(colBack);
        offscreen.fillRect(0,0,width, height);
        stage.paintAllLine(offscreen, Color.lightGray);
        stage.setPaintInit();
    }

    /**
     * Asks the stage to place a line; a status of -1 or less gives 0. Otherwise the value n from
     * setPoly is scaled by rate, so n = 3 and rate = 2 return 6.
     */
    public int setLine(int fromPt,int toPt, Color col,
            int rate, boolean menseki) {
        int n = 0;
        int status = stage.setLine(fromPt, toPt);
        if (status > -1) {
            n = stage.setPoly(status, col, rate,
                    menseki);
        }
        return n * rate;
    }

    /**
     * Besides the base stop, halts the characters and leaves the waiting room if inside it.
     */
    public void stop() {
        super.stop();
        charm.stopItems();
        if (room.inRoom()) {
            room.exitRoomJibunkara();
        }
    }


    public void thinkInit(int no, Color col) {
        thinkNo = no;
        if (think!=null) think.init(no, col);
    }

    public void thinkStart() {
        if (think!=null) think.start();
    }

    public void thinkStop() {
        if (think!=null) think.stop();
    }

    /**
     * Returns the seat from thinkInit only while the animation is enabled, else -1.
     */
    public int getThinkNo() {
        if (think!=null && think.isEnabled()) {
            return thinkNo;
        } else {
            return -1;
        }
    }


    /**
     * Advances the animation, draws it into offscreen and repaints; thinkUpdateOnly advances
     * without drawing.
     */
    public void thinkUpdate() {
        if (think!=null) {
            think.update();
            think.paint(offscreen);
            repaint();
        }
    }

    public void thinkUpdateOnly() {
        if (think!=null) {
            think.update();
        }
    }

    public void thinkPaint() {
        if (think!=null) think.paint(offscreen);
    }


    /**
     * Plays only when sound is on in the config panel and n in 0..4 has a loaded clip.
     */
    public void soundPlay(int n) {
        if (configPane.getSound()) {
            if (n>=0 && n<SUU_SE && se[n]!=null) {
                se[n].play();
            }
        }
    }

    public void soundStop() {
        for (int i=0; i<SUU_SE; i++) {
            if (se[i]!=null) se[i].stop();
        }
    }

    public void soundStop(int n) {
        if (n>=0 && n<SUU_SE && se[n]!=null) {
            se[n].stop();
        }
    }


    /**
     * Builds the CardLayout panel. The name card exists only outside versus mode and the vsSel and
     * vsName cards only in it, which is why cardName picks per mode. Construction order matters
     * because panels take earlier ones as arguments. The panel is centered with a top gap of a
     * quarter of the height (125 pixels for height 500) and starts hidden.
     */
    private void cardInit() {
        cardPane = new Panel();
        cardLay = new CardLayout();
        cardPane.setLayout(cardLay);

        vsSelPane = new VsSelPanel(this);
        vsNamePane = new VsNamePanel(this,NAME_LEN,vsSelPane);
        namePane = new NamePanel(this,entry,NAME_LEN);
        selPane = new Select(this,vsSelPane,vsNamePane);
        configPane = new ConfigPanel(this);
        entryPane = new EntryPanel(this,entry,configPane);
        pausePane = new PausePanel(this);

        if (!vsMode) {
            cardPane.add("name", namePane);
        } else {
            cardPane.add("vsSel", vsSelPane);
            cardPane.add("vsName", vsNamePane);
        }
        cardPane.add("config", configPane);
        cardPane.add("select", selPane);
        cardPane.add("entry", entryPane);
        cardPane.add("pause", pausePane);

        setLayout(new FlowLayout(FlowLayout.CENTER,
                0, height>>2));
        add(cardPane);
        layout();
        cardPane.hide();
    }


    public void cardNext() {
        cardLay.next(cardPane);
    }
    public void cardPrev() {
        cardLay.previous(cardPane);
    }

    public void cardName() {
        if (!vsMode) {
            cardLay.show(cardPane,"name");
        } else {
            cardLay.show(cardPane,"vsSel");
        }
    }
    public void cardConfig() {
        cardLay.show(cardPane,"config");
    }
    public void cardSelect() {
        cardLay.show(cardPane,"select");
    }
    public void cardEntry() {
        cardLay.show(cardPane,"entry");
    }
    public void cardPause() {
        cardLay.show(cardPane,"pause");
    }
    public void cardVsSel() {
        cardLay.show(cardPane,"vsSel");
    }

    /**
     * Unlike the other card methods, also calls show on the versus name panel.
     */
    public void cardVsName() {
        cardLay.show(cardPane,"vsName");
        vsNamePane.show();
    }



    public void setName(String nm){
        selPane.setName(nm);
        entryPane.setName(nm);
    }



    public void cardShow(){
        cardPane.show();
    }

    /**
     * Inside the room, hiding the cards also re-activates the config panel.
     */
    public void cardHide(){
        cardPane.hide();
        if (room.inRoom())
            configPane.setKassei();
    }


    public void setErrorMsg(String msg) {
        namePane.setErrorMsg(msg);
    }



    private void initRoom(){
        room = new WaitRoom(this,stage);
    }
    /**
     * A null message from the room means entry worked: the cards are hidden and the config panel
     * switches to room mode. Otherwise the name card is shown again and the message goes back to
     * the caller.
     */
    public String enterRoom(String name){
        String msg;
        msg = room.enterRoom(name, NAME_LEN);
        if (msg == null) {

            cardPane.hide();
            configPane.setRoom(true);

        } else {
            cardName();
        }
        return msg;

    }

    /**
     * Leaves the room, shows the name card on the visible card panel and takes the config panel
     * out of room mode.
     */
    public void exitRoom(){
        room.exitRoomJibunkara();
        cardConfig();
        cardName();
        cardPane.show();

        configPane.setRoom(false);

    }

    private void exitRoomSub(){
        cardConfig();
        cardName();
        cardPane.show();

        configPane.setRoom(false);
    }

    /**
     * Does the exitRoom reset after the room's own error handling, then returns to the title.
     */
    public void errorExit(){
        room.errorExit();
        cardConfig();
        cardName();
        cardPane.show();

        configPane.setRoom(false);
        startTitle();
    }


    /**
     * Applies point count, chance and mode to the config panel, then makes it active when kas is
     * true and inactive otherwise.
     */
    public void configKassei(int n, boolean ch,
            boolean mn, boolean kas){
        configPane.setSettei(n, ch, mn);
        if (kas) configPane.setKassei();
        else configPane.setHikassei();
    }
}
