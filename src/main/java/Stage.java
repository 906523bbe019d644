/*
 * Keeps the game board: up to 25 points on a jittered grid, the lines drawn between them, the
 * triangles those lines close with their multipliers, and draws all of it with AWT Graphics.
 * initPoints sets the active point count and places the points, and init clears lines and
 * polygons. setLine records a line and setPoly fills every empty triangle it closes. The same
 * triangle test drives the scoring helpers getMenseki and getMensekiKake and the searches
 * getNextMax, getNext2Max and getNext2Min; getPoly and getPolyKake put that triangle in the shared
 * work polygon wpoly. Each search tries every undrawn legal pair and leaves the best indices in
 * fields read through getters. A pair is legal when no other point lies on its path and it crosses
 * no drawn line.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * 盤面を生成させます
 **/

public class Stage extends Sprite
{
  /* 盤面の頂点数 */
  private int suuStage;

  /* 盤面の頂点数の選択肢 */
  private static final int[] SUU =
  {
    3 * 3, 4 * 4, 5 * 5, 2 * 2
  };

  /**
   * Number of points in play. initPoints sets it from SUU, and it bounds every point loop, while
   * pt always holds SUU_MAX entries.
   */
  private int SUU_PT = 5 * 5;

  private static final int SUU_MAX = 5 * 5;

  /**
   * Line slots: 25 * 26 / 2 = 325, enough for every pair among 25 points.
   */
  private static final int SUU_LINE = SUU_MAX * (SUU_MAX + 1) / 2;

  /**
   * Polygon slots: 325 / 2 = 162 in integer division; setPoly returns -1 once all are used.
   */
  private static final int SUU_POLY = SUU_LINE / (3 - 1);

  /* 点の位置 */
  private Point[] pt = new Point[SUU_MAX];

  /* 線 */
  private GrpLine[] line = new GrpLine[SUU_LINE];

  /* ポリゴン */
  private PolygonPlus[] poly = new PolygonPlus[SUU_POLY];

  /**
   * Label position for each polygon slot, filled by PolygonPlus.getCenterOfDelta when the slot is
   * set.
   */
  private Point[] centerPos = new Point[SUU_POLY];

  /**
   * Score multiplier per polygon slot; initPoly resets each to 1 and paint labels only slots above
   * 1.
   */
  private int[] rate = new int[SUU_POLY];

  /* 点数の描画位置 */
  private int smallX;

  private int smallY;

  /**
   * False means committed polygons must be filled on the next paint; setPoly and setPaintInit
   * clear it, and paint sets it again after filling.
   */
  private boolean paintedPoly;

  /* ポリゴン描画用予約 */
  private PolygonPlus polyYobi[] = new PolygonPlus[4];

  /**
   * How many leading polyYobi slots paintPolyYobi draws; its loop never goes past 4.
   */
  private int suuPolyYobi;

  /* 点の色 */
  private Color colPt;

  /* 点の背景円の半径 */
  private static final int R = 15;

  /**
   * Diameter of the light gray backing disc, twice R.
   */
  private static final int R2 = 30;

  /* 点の半径 */

  private static final int MAX_RR = 14;

  /**
   * update raises rr from MIN_RR up to MAX_RR and then wraps it back.
   */
  private static final int MIN_RR = 7;

  /**
   * Current radius of the pulsing circle drawn by paintPt.
   */
  private int rr;

  /**
   * Circle diameter, 2 * rr - 1; for rr = 7 it is 13.
   */
  private int rr2;

  /* 枠の半径 */
  private static final int WAKU_RR = 15;

  /* 直線とみなす角度 */
  private static final double SA_ANGLE = Math.PI / 180 * 2;

  /* 距離 */
  private static final int KYORI_HIGH_VALUE = 500000;

  /* 親アプレットクラスの変数 */
  private Game main;

  /**
   * コンストラクタ
   **/
  public Stage(Applet a)
  {
    super();
    // The applet must be a Game or the cast throws ClassCastException; main supplies the menseki
    // flag and thinkUpdate.
    main = (Game)a;

    /* 点列の色 */
    colPt = Color.black;

    /* 点の位置 */
    for (int i = 0; i < SUU_MAX; i++)
    {
      pt[i] = new Point(0, 0);
    }

    /* 線の生成 */
    for (int i = 0; i < SUU_LINE; i++)
    {
      line[i] = new GrpLine();
    }

    /* ポリゴンの生成 */
    for (int i = 0; i < SUU_POLY; i++)
    {
      poly[i] = new PolygonPlus();
    }

    /* ポリゴンの代表点の生成 */
    for (int i = 0; i < SUU_POLY; i++)
    {
      centerPos[i] = new Point(0, 0);
    }

    /* 指定予定ポリゴンの生成 */
    for (int i = 0; i < 2; i++)
    {
      // Two preview slots filled by setPolyYotei.
      polyYotei[i] = new PolygonPlus();
    }

    /* 点数の描画位置 */
    smallX = -(Game.smallFm.stringWidth( "*" + "0" ) >> 1);
    // Offsets that centre the multiplier label: smallX moves it left by half the width of a
    // two-character label such as *0, and smallY moves the baseline down a quarter of the font
    // height.
    smallY = Game.smallFm.getHeight() >> 2;
  }

  /**
   * 初期化
   **/
  public void init()
  {
    /* 線全消し */
    initLine();

    /* ポリゴン全消し */
    initPoly();

    rr = MIN_RR;
    // Diameter follows radius: 2 * 7 - 1 = 13.
    rr2 = (rr << 1) - 1;

    suuPolyYobi = 0;
  }

  public void initPoints(int i)
  {
    // i picks from SUU: 0 gives 9 points, 1 gives 16, 2 gives 25, 3 gives 4. Any other value
    // throws ArrayIndexOutOfBoundsException.
    SUU_PT = SUU[i];

    // Parks every active point at (-1, -1) before placing.
    initPt();
    setPt2();
  }

  public void initPoints(int i, StreamTokenizer st) throws IOException
  {
    // Same layout as the other overload, but the jitter comes from st instead of Math.random.
    SUU_PT = SUU[i];

    initPt();
    setPt3(st);
  }

  private void setPt1()
  {
    for (int i = 0; i < SUU_PT; i++)
    {
      int x = -1;
      int y = -1;
      // pt[i] still sits at (-1, -1) from initPt, so at least one random draw always happens.
      // Drawing repeats while another point already has the spot.
      while (sonzaiPt(x, y))
      {
        x = (int)(Math.random() * GameApp.width);
        y = (int)(Math.random() * GameApp.height);
      }
      pt[i].move(x, y);
    }
  }

  private boolean sonzaiPt(int x, int y)
  {
    for (int j = 0; j < SUU_PT; j++)
    {
      if (pt[j].x == x && pt[j].y == y)
      {
        return true;
      }
    }
    return false;
  }

  private void setPt2()
  {
    int i, j, x, y;
    int dx, dy;
    int dxHalf, dyHalf;
    int suuPt1;
    int idx = 0;
    int m, n;

    // Grid side; the counts 4, 9, 16 and 25 are squares, so 16 gives a 4 by 4 grid.
    suuPt1 = (int)Math.sqrt(SUU_PT);
    dx = GameApp.width / suuPt1;
    dy = GameApp.height / suuPt1;
    dxHalf = dx >> 1;
    dyHalf = dy >> 1;
    // Each point lands in the middle half of its cell: a base offset of (d - d/2) / 2 plus a
    // random 0 to d/2 - 1. With width 400 and 4 columns, dx = 100, so column 0 gets x in 25..74
    // and column 1 gets 125..174.
    y = (dy - dyHalf) >> 1;
    for (j = 0; j < suuPt1; j++)
    {
      x = (dx - dxHalf) >> 1;
      for (i = 0; i < suuPt1; i++)
      {
        m = (int)(Math.random() * dxHalf);
        n = (int)(Math.random() * dyHalf);

        // Indices run row by row, so idx = j * suuPt1 + i.
        pt[idx].move(x + m, y + n);

        x += dx;

        idx++;
      }
      y += dy;
    }
  }

  private void setPt3(StreamTokenizer st) throws IOException
  {
    int i, j, x, y;
    int dx, dy;
    int dxHalf, dyHalf;
    int suuPt1;
    int idx = 0;
    int m, n;

    suuPt1 = (int)Math.sqrt(SUU_PT);
    dx = GameApp.width / suuPt1;
    dy = GameApp.height / suuPt1;
    dxHalf = dx >> 1;
    dyHalf = dy >> 1;
    y = (dy - dyHalf) >> 1;
    for (j = 0; j < suuPt1; j++)
    {
      x = (dx - dxHalf) >> 1;
      for (i = 0; i < suuPt1; i++)
      {
        // Reads x then y for each point, row by row. A value of 0 maps to the base offset and 255
        // to dxHalf beyond it; 128 with dxHalf = 50 gives 128 * 50 / 255.0 = 25.
        st.nextToken();
        m = (int)((int)st.nval * dxHalf / 255.0);
        st.nextToken();
        n = (int)((int)st.nval * dyHalf / 255.0);

        pt[idx].move(x + m, y + n);

        x += dx;

        idx++;
      }
      y += dy;
    }
  }

  /**
   * 点の初期化
   **/
  private void initPt()
  {
    for (int i = 0; i < SUU_PT; i++)
    {
      // (-1, -1) marks an unplaced point, which setPt1 relies on.
      pt[i].move(-1, -1);
    }
  }

  /**
   * 線の初期化
   **/
  private void initLine()
  {
    for (int i = 0; i < SUU_LINE; i++)
    {
      line[i].init();
    }
  }

  /**
   * ポリゴンの初期化
   **/
  private void initPoly()
  {
    for (int i = 0; i < SUU_POLY; i++)
    {
      // npoints 0 marks a slot that setPoly may fill.
      poly[i].npoints = 0;

      rate[i] = 1;
    }
    paintedPoly = true;
  }

  /**
   * 点のx座標を返す
   **/
  public int getPtX(int i)
  {
    return pt[i].x;
  }

  /**
   * 点のy座標を返す
   **/
  public int getPtY(int i)
  {
    return pt[i].y;
  }

  /**
   * 更新
   **/
  public void update()
  {
    if (enabled) //enable ?
    {
      // Only while enabled, the radius steps 7, 8, up to 14, then back to 7, one step per call.
      rr++;
      if (rr > MAX_RR)
      {
        rr = MIN_RR;
      }
      rr2 = (rr << 1) - 1;
    }
  }

  /**
   * 描画
   **/
  public void paint(Graphics g)
  {
    if (visible) // visible ?
    {
      /* キャンバス枠の描画 */
      g.setColor(Color.gray);
      g.drawRoundRect(0, 0, GameApp.width - 1, GameApp.height - 1, WAKU_RR, WAKU_RR);

      /* ポリゴン予約描画 */
      paintPolyYobi(g);

      /* ポリゴンの描画 */
      if (!paintedPoly)
      {
        // Committed polygons are filled once per change; the flag then skips them until setPoly or
        // setPaintInit clears it.
        for (int i = 0; i < SUU_POLY; i++)
        {
          g.setColor(poly[i].col);
          g.fillPolygon(poly[i]);
        }
        paintedPoly = true;
      }

      /* 点色クリア */
      g.setColor(Color.lightGray);

      /* 点の描画 */
      for (int i = 0; i < SUU_PT; i++)
      {
        // Light gray disc of radius R behind each point, painted before the small dots so the dots
        // stay visible.
        g.fillOval(pt[i].x - R, pt[i].y - R, R2, R2);
      }

      /* 点色描画 */
      g.setColor(colPt);

      /* 点の描画 */
      for (int i = 0; i < SUU_PT; i++)
      {
        // 7 pixel dot in colPt centred on the point.
        g.fillOval(pt[i].x - 3, pt[i].y - 3, 7, 7);
      }

      g.setColor(colPt);
      /* 線の描画 */
      for (int i = 0; i < SUU_LINE; i++)
      {
        // Lines are drawn after the points, so they lie on top of the discs.
        line[i].paint(g);
      }

      g.setColor(Color.white);
      g.setFont(Game.smallFont);
      for (int i = 0; i < SUU_POLY; i++)
      {
        // 倍率が1より大きいポリゴンには倍数表示
        if (rate[i] > 1)
        {
          // Text is *N, such as *2, placed from the polygon's centre point by smallX and smallY.
          g.drawString( "*" + rate[i], centerPos[i].x + smallX, centerPos[i].y + smallY );
        }
      }
    }
  }

  /**
   * 点を描画する
   **/
  public void paintPt(Graphics g, int i, Color c, boolean b)
  {
    if (visible)
    {
      g.setColor(c);
      // An out-of-range index draws nothing, although the colour has already been set on g.
      if (i >= 0 && i < SUU_PT)
      {
        if (b)
        {
          // b chooses a filled or outlined circle of the current pulsing radius.
          g.fillOval(pt[i].x - rr, pt[i].y - rr, rr2, rr2);
        }
        else
        {
          g.drawOval(pt[i].x - rr, pt[i].y - rr, rr2, rr2);
        }
      }
    }
  }

  /**
   * 線を描画する
   **/
  public void paintLine(Graphics g, int i, int j, Color c)
  {
    if (visible)
    {
      g.setColor(c);
      if ((i >= 0 && i < SUU_PT) && (j >= 0 && j < SUU_PT)) //あり得ない座標を参照していませんか？
      {
        g.drawLine(pt[i].x, pt[i].y, pt[j].x, pt[j].y);
      }
    }
  }

  /**
   * 線を設定する
   **/
  public int setLine(int i, int j)
  {
    if ((i >= 0 && i < SUU_PT) && (j >= 0 && j < SUU_PT)) //あり得ない座標を参照していませんか？
    {
      // Takes the first slot whose p0 is null and passes both Point objects to GrpLine.set. It
      // does not check for an existing line between the pair or for crossings. It returns -1 when
      // all 325 slots are used or when an index is out of range.
      for (int k = 0; k < SUU_LINE; k++)
      {
        if (line[k].p0 == null)
        {
          line[k].set(pt[i], pt[j]);
          return k;
        }
      }
      return -1;
    }
    return -1;
  }

  /**
   * 線を削除する
   **/
  public void delLine(int i)
  {
    // i is a slot index as returned by setLine; it is not range-checked.
    line[i].init();
  }

  /**
   * ポリゴンを設定する
   **/
  private int setPoly( Polygon polyWork, Color col, int rateWork )
  {
    for ( int i = 0; i < SUU_POLY; i++ )
    {
      // First free slot wins. The vertices are copied element by element, so the caller's work
      // polygon can be overwritten afterwards.
      if ( poly[ i ].npoints == 0 )
      {
        poly[ i ].npoints = polyWork.npoints;
        for ( int j = 0; j < polyWork.npoints; j++ )
        {
          poly[ i ].xpoints[ j ] = polyWork.xpoints[ j ];
          poly[ i ].ypoints[ j ] = polyWork.ypoints[ j ];
          poly[ i ].col = col;
        }

        // このポリゴンの代表点を計算
        PolygonPlus.getCenterOfDelta( poly[ i ], centerPos[ i ] );

        rate[ i ] = rateWork;

        // Triggers a fill of committed polygons on the next paint.
        paintedPoly = false;

        return i;
      }
    }
    return -1;
  }

  public int setPoly( int idx, Color col, int rateWork, boolean menseki )
  {
    // Uses the two endpoints stored in line slot idx.
    return setPoly(
      line[ idx ].p0,
      line[ idx ].p1,
      col,
      rateWork,
      menseki
    );
  }

  public int setPoly( Point p0, Point p1, Color col, int rateWork, boolean menseki )
  {
    int mensekiTotal = 0;

    // For each point p, triangle p0-p-p1 counts when lines p0-p and p-p1 both exist; p0-p1 itself
    // is not looked up. The triangle must have no point inside and needs a free slot in setPoly.
    // With menseki true the result is the sum of truncated areas, otherwise the number of
    // triangles filled.
    for ( int i = 0; i < SUU_PT; i++ )
    {
      Point p = pt[ i ];
      PolygonPlus poly = getPoly( p0, p, p1 );
      if ( poly.npoints > 0 )
      {
        // 他の点を含んでいない時だけ塗る
        if ( !checkContains( poly ) )
        {
          if ( setPoly( poly, col, rateWork ) > -1 )
          {
            if ( menseki )
            {
              mensekiTotal += ( int )PolygonPlus.getDeltaMenseki( poly );
            }
            else
            {
              mensekiTotal++;
            }
          }
        }
      }
    }
    return mensekiTotal;
  }

  /**
   * Same test as setPoly but stores nothing, so it scores a line p0-p1 before it is drawn;
   * main.menseki chooses area or count.
   */
  public int getMenseki( Point p0, Point p1 )
  {
    int mensekiTotal = 0;

    for ( int i = 0; i < SUU_PT; i++ )
    {
      Point p = pt[ i ];
      PolygonPlus poly = getPoly( p0, p, p1 );
      if ( poly.npoints > 0 )
      {
        // 他の点を含んでいない時だけ数える
        if ( !checkContains( poly ) )
        {
          if ( main.menseki )
          {
            mensekiTotal += ( int )PolygonPlus.getDeltaMenseki( poly );
          }
          else
          {
            mensekiTotal++;
          }
        }
      }
    }
    return mensekiTotal;
  }

  /****************/
  /**** 指定予定 ****/
  /****************/
  private PolygonPlus[] polyYotei = new PolygonPlus[ 2 ];

  /**
   * Counts triangles the pair p0, p1 would close and passes each one's work polygon to copy with
   * the next polyYotei slot, starting at 0. getPolyYotei reads the slots afterwards.
   */
  public int setPolyYotei( int p0, int p1 )
  {
    int mensekiTotal = 0;
    Point q0 = pt[ p0 ];
    Point q1 = pt[ p1 ];

    for ( int i = 0; i < SUU_PT; i++ )
    {
      Point p = pt[ i ];
      PolygonPlus poly = getPoly( q0, p, q1 );
      if ( poly.npoints > 0 )
      {
        // 他の点を含んでいない時だけ予定に加える
        if ( !checkContains( poly ) )
        {
          poly.copy( polyYotei[ mensekiTotal ] );
          mensekiTotal++;
        }
      }
    }
    return mensekiTotal;
  }

  public PolygonPlus getPolyYotei( int i )
  {
    return polyYotei[ i ];
  }

  /**********************/
  /**** テクニック ****/
  /**********************/
  private PolygonPlus wpoly = new PolygonPlus();

  /**
   * Fills and returns the shared wpoly, so each call overwrites the previous result; callers use
   * it or copy it before calling again.
   */
  private PolygonPlus getPoly( Point p0, Point p1, Point p2 )
  {
    /* つながっていなければ空ポリゴンを返す */
    if ( getLineNo( p0, p1 ) > -1 && getLineNo( p1, p2 ) > -1 )
    {
      wpoly.npoints = 3;
      wpoly.xpoints[ 0 ] = p0.x;
      wpoly.ypoints[ 0 ] = p0.y;
      wpoly.xpoints[ 1 ] = p1.x;
      wpoly.ypoints[ 1 ] = p1.y;
      wpoly.xpoints[ 2 ] = p2.x;
      wpoly.ypoints[ 2 ] = p2.y;
      wpoly.setAngle();
    }
    else
    {
      wpoly.npoints = 0;
    }
    return wpoly;
  }

  /**
   * For line p0-p1, counts the triangles p0-p-p1 left one line short of closing once p0-p1 is
   * drawn. With menseki it sums their truncated areas instead. Both sides p0-p and p-p1 must be
   * legal paths, and no point may lie inside.
   */
  public int getMensekiKake( Point p0, Point p1 )
  {
    int mensekiTotal = 0;

    LINE:
    for ( int i = 0; i < SUU_PT; i++ )
    {
      Point p = pt[ i ];
      // 座標とぶつかっていたら除外
      if ( onLinePoint( p0, p ) )
      {
        continue LINE;
      }
      if ( crossAnyLine( p0, p ) )
      {
        continue LINE;
      }

      // 座標とぶつかっていたら除外
      if ( onLinePoint( p, p1 ) )
      {
        continue LINE;
      }
      if ( crossAnyLine( p, p1 ) )
      {
        continue LINE;
      }

      getPolyKake( p0, pt[ i ], p1 );
      if ( wpoly.npoints > 0 )
      {
        // 他の点を含んでいない時だけ数える
        if ( !checkContains( wpoly ) )
        {
          if ( main.menseki )
          {
            mensekiTotal += ( int )PolygonPlus.getDeltaMenseki( wpoly );
          }
          else
          {
            mensekiTotal++;
          }
        }
      }
    }
    return mensekiTotal;
  }

  private PolygonPlus getPolyKake( Point p0, Point p1, Point p2 )
  {
    /* 片方だけつながっていなければ空ポリゴンを返す */
    int lineNo01 = getLineNo( p0, p1 );
    int lineNo12 = getLineNo( p1, p2 );
    // Exactly one of the two sides drawn: together with p0-p1, such a triangle lacks only its
    // third side.
    if (
      ( lineNo01 > -1 && lineNo12 < 0 ) ||
      ( lineNo01 < 0 && lineNo12 > -1 )
    )
    {
      wpoly.npoints = 3;
      wpoly.xpoints[ 0 ] = p0.x;
      wpoly.ypoints[ 0 ] = p0.y;
      wpoly.xpoints[ 1 ] = p1.x;
      wpoly.ypoints[ 1 ] = p1.y;
      wpoly.xpoints[ 2 ] = p2.x;
      wpoly.ypoints[ 2 ] = p2.y;
      wpoly.setAngle();
    }
    else
    {
      wpoly.npoints = 0;
    }
    return wpoly;
  }

  /* これが最大になるような線を取得する */
  private int no0, no1;

  /**
   * Tries every undrawn legal pair i < j and keeps the one with the largest getMenseki. Results go
   * in no0 and no1 for getNextNo0 and getNextNo1.
   */
  public int getNextMax()
  {
    int menseki;
    int mensekiMax = 0;

    // Indices stay -1 when no pair scores above 0, because only values greater than the running
    // best of 0 are recorded; ties keep the first pair.
    no0 = -1;
    no1 = -1;

    TEN0:
    for ( int i = 0; i < SUU_PT - 1; i++ )
    {
      TEN1:
      for ( int j = i + 1; j < SUU_PT; j++ )
      {
        if ( getLineNo( pt[ i ], pt[ j ] ) > -1 ) { continue TEN1; }

        // 座標とぶつかっていたら除外
        if ( onLinePoint( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }
        if ( crossAnyLine( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }

        menseki = getMenseki( pt[ i ], pt[ j ] );
        if ( menseki > mensekiMax )
        {
          mensekiMax = menseki;
          no0 = i;
          no1 = j;
        }
        // thinkUpdate is called once per evaluated pair.
        main.thinkUpdate();
      }
    }
    return mensekiMax;
  }

  public int getNextNo0()
  {
    return no0;
  }

  public int getNextNo1()
  {
    return no1;
  }

  /* 面積から相手に与える面積を引いた値が最大になる線を取得する */
  private int no20, no21;

  public int getNext2Max()
  {
    int menseki;
    int menseki2;
    // Starts far below any real score, so the first legal pair is always recorded; with no legal
    // pair it returns -500000 and -1 indices.
    int menseki2Max = -KYORI_HIGH_VALUE;

    no20 = -1;
    no21 = -1;

    TEN0:
    for ( int i = 0; i < SUU_PT - 1; i++ )
    {
      TEN1:
      for ( int j = i + 1; j < SUU_PT; j++ )
      {
        if ( getLineNo( pt[ i ], pt[ j ] ) > -1 ) { continue TEN1; }

        // 座標とぶつかっていたら除外
        if ( onLinePoint( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }
        if ( crossAnyLine( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }

        menseki = getMenseki( pt[ i ], pt[ j ] );
        menseki2 = getMensekiKake( pt[ i ], pt[ j ] );

        // Score is triangles closed minus triangles left one line short; closing 2 and leaving 3
        // scores -1.
        if ( ( menseki - menseki2 ) > menseki2Max )
        {
          menseki2Max = menseki - menseki2;
          no20 = i;
          no21 = j;
        }
        main.thinkUpdate();
      }
    }
    return menseki2Max;
  }

  public int getNext2No0()
  {
    return no20;
  }

  public int getNext2No1()
  {
    return no21;
  }

  /* 相手に与える面積が最小になる線を取得する */
  private int min0, min1;

  /**
   * Finds the legal undrawn pair that leaves the fewest triangles one line short, storing it in
   * min0 and min1.
   */
  public int getNext2Min()
  {
    int menseki2;
    int menseki2Min = KYORI_HIGH_VALUE;

    min0 = -1;
    min1 = -1;

    TEN0:
    for ( int i = 0; i < SUU_PT - 1; i++ )
    {
      TEN1:
      for ( int j = i + 1; j < SUU_PT; j++ )
      {
        if ( getLineNo( pt[ i ], pt[ j ] ) > -1 ) { continue TEN1; }

        // 座標とぶつかっていたら除外
        if ( onLinePoint( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }
        if ( crossAnyLine( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }

        menseki2 = getMensekiKake( pt[ i ], pt[ j ] );
        if ( menseki2 < menseki2Min )
        {
          menseki2Min = menseki2;
          min0 = i;
          min1 = j;
        }

        // 0 cannot be beaten, so the search stops at the first such pair, skipping thinkUpdate for
        // it.
        if ( menseki2 == 0 )
        {
          return 0;
        }
        main.thinkUpdate();
      }
    }
    // No legal pair was evaluated.
    if ( menseki2Min == KYORI_HIGH_VALUE )
    {
      return -1;
    }

    return menseki2Min;
  }

  public int getNextMin0()
  {
    return min0;
  }

  public int getNextMin1()
  {
    return min1;
  }

  /************/
  /* 補助処理 */
  /************/
  private boolean checkContains( PolygonPlus polyWork )
  {
    // Applies Polygon.contains to every active point, the triangle's own corners included.
    for ( int i = 0; i < SUU_PT; i++ )
    {
      if ( polyWork.contains( pt[ i ] ) )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the first slot whose GrpLine.equals matches the pair, or -1; empty slots are skipped.
   */
  private int getLineNo( Point p0, Point p1 )
  {
    for ( int i = 0; i < SUU_LINE; i++ )
    {
      if ( line[ i ].p0 == null ) { continue; }
      if ( line[ i ].equals( p0, p1 ) )
      {
        return i;
      }
    }
    return -1;
  }

  private boolean crossAnyLine( Point p2, Point p3 )
  {
    // True as soon as PolygonPlus.crossLine reports that p2-p3 meets any drawn line.
    for ( int k = 0; k < SUU_LINE; k++ )
    {
      if ( line[ k ].p0 == null ) { continue; }
      if ( PolygonPlus.crossLine( line[ k ].p0, line[ k ].p1, p2, p3 ) )
      {
        return true;
      }
    }
    return false;
  }

  /* 2点を結ぶ線の途中に他の点があるか判定 */
  private boolean onLinePoint( Point p0, Point p3 )
  {
    // Only points strictly closer to p0 than p3 by squared distance are tested, which leaves out
    // p3. A tested point blocks the path when getSaAngle for p0, p3 and that point lies strictly
    // between -SA_ANGLE and SA_ANGLE, that is, within 2 degrees.
    int kyori03 = getKyori( p0.x, p0.y, p3.x, p3.y  );
    for ( int i = 0; i < SUU_PT; i++ )
    {
      // 始点自身は除外
      if ( p0.equals( pt[ i ] ) )
      {
        continue;
      }
      // 終点より近い点だけを調べる
      int kyori0i = getKyori( p0.x, p0.y, pt[ i ].x, pt[ i ].y );
      if ( kyori03 > kyori0i )
      {
        Point p2 = pt[ i ];
        double angle = PolygonPlus.getSaAngle( p0.x, p0.y, p3.x, p3.y, p2.x, p2.y );
        if ( angle > -SA_ANGLE && angle < SA_ANGLE )
        {
          return true;
        }
      }
    }
    return false;
  }

  private boolean lineOk( Point p0, Point p1 )
  {
    // 座標とぶつかっていた
    if ( onLinePoint( p0, p1 ) )
    {
      return false;
    }

    if ( crossAnyLine( p0, p1 ) )
    {
      return false;
    }

    return true;
  }

  /**
   * Squared distance with no square root, enough for comparisons. Because the nearest-point
   * searches start at KYORI_HIGH_VALUE, only points with squared distance below 500000, about 707
   * pixels, can be picked.
   */
  private int getKyori( int x0, int y0, int x1, int y1 )
  {
    return ( x0 - x1 ) * ( x0 - x1 ) + ( y0 - y1 ) * ( y0 - y1 );
  }

  // 最も近い、線を引ける相手がある点を返す
  public int getNearPtNext( int x, int y )
  {
    // Nearest point to (x, y) that has at least one legal partner. getNearPtUniq is asked only
    // when a point beats the current best distance.
    int nearKyori = KYORI_HIGH_VALUE;
    int p = -1;
    for ( int i = 0; i < SUU_PT; i++ )
    {
      int kyori = getKyori( x, y, pt[ i ].x, pt[ i ].y );
      if ( kyori < nearKyori )
      {
        // 線を引ける相手がない点は除外
        if ( getNearPtUniq( pt[ i ].x, pt[ i ].y, i ) > -1 )
        {
          nearKyori = kyori;
          p = i;
        }
      }
    }
    return p;
  }

  // 最も近い、線のない点を返す
  public int getNearPtUniq( int x, int y, int fix )
  {
    // Nearest point to (x, y) that fix could join with a new legal line, or -1.
    int nearKyori = KYORI_HIGH_VALUE;
    int p = -1;
    PT:
    for ( int j = 0; j < SUU_PT; j++ )
    {
      // 自分は除外
      if ( j == fix ) continue PT;

      // 自分のすでに線があるなら除外
      if ( getLineNo( pt[ fix ], pt[ j ] ) > -1 ) continue PT;

      // 線の接続が許されないなら除外
      if ( !lineOk( pt[ fix ], pt[ j ] ) ) continue PT;

      int kyori = getKyori( x, y, pt[ j ].x, pt[ j ].y );
      if ( kyori < nearKyori )
      {
        nearKyori = kyori;
        p = j;
      }
    }
    return p;
  }

  // 最も近い点を返す（自分自身か、線を引ける点）
  public int getNearPtUniq2( int x, int y, int fix )
  {
    int nearKyori = KYORI_HIGH_VALUE;
    int p = -1;
    PT:
    for ( int j = 0; j < SUU_PT; j++ )
    {
      // Unlike getNearPtUniq, fix itself competes on distance, so a result equal to fix means fix
      // was nearest.
      if ( j != fix )
      {
        // すでに線があるなら除外
        if ( getLineNo( pt[ fix ], pt[ j ] ) > -1 ) continue PT;

        // 線の接続が許されないなら除外
        if ( !lineOk( pt[ fix ], pt[ j ] ) ) continue PT;
      }
      int kyori = getKyori( x, y, pt[ j ].x, pt[ j ].y );
      if ( kyori < nearKyori )
      {
        nearKyori = kyori;
        p = j;
      }
    }
    return p;
  }

  // 最も近い、引ける線までの距離を返す
  private int ptOfLine0;
  private int ptOfLine1;
  private Point wpt = new Point( 0, 0 );
  /**
   * Returns the getKyoriToSenbun distance from (x, y) to the nearest legal undrawn pair. With no
   * pair closer than 500000, it returns that value and leaves both indices -1. wpt is reused and
   * keeps the query point afterwards.
   */
  public double getNearLine( int x, int y )
  {
    double nearKyori = KYORI_HIGH_VALUE;
    ptOfLine0 = -1;
    ptOfLine1 = -1;
    wpt.x = x;
    wpt.y = y;
    TEN0:
    for ( int i = 0; i < SUU_PT - 1; i++ )
    {
      TEN1:
      for ( int j = i + 1; j < SUU_PT; j++ )
      {
        // 2点を結ぶ線があるなら除外
        if ( getLineNo( pt[ i ], pt[ j ] ) > -1 ) continue TEN1;

        // 座標とぶつかっていたら除外
        if ( onLinePoint( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }
        // 線とぶつかっているなら除外
        if ( crossAnyLine( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }

        double kyori = PolygonPlus.getKyoriToSenbun( pt[ i ], pt[ j ], wpt );
        if ( kyori < nearKyori )
        {
          nearKyori = kyori;
          ptOfLine0 = i;
          ptOfLine1 = j;
        }
      }
    }
    return nearKyori;
  }

  public int getNearLinePt0()
  {
    return ptOfLine0;
  }

  public int getNearLinePt1()
  {
    return ptOfLine1;
  }

  // 引ける線をすべて描画
  public void paintAllLine( Graphics g, Color col )
  {
    // Draws every pair that getNextMax and the other searches would consider.
    g.setColor( col );

    TEN0:
    for ( int i = 0; i < SUU_PT - 1; i++ )
    {
      TEN1:
      for ( int j = i + 1; j < SUU_PT; j++ )
      {
        // 2点を結ぶ線があるなら除外
        if ( getLineNo( pt[ i ], pt[ j ] ) > -1 ) continue TEN1;


        // 座標とぶつかっていたら除外
        if ( onLinePoint( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }
        // 線とぶつかっているなら除外
        if ( crossAnyLine( pt[ i ], pt[ j ] ) )
        {
          continue TEN1;
        }
        g.drawLine( pt[ i ].x, pt[ i ].y, pt[ j ].x, pt[ j ].y );
      }
    }
  }

  /* ポリゴンの再描画 */
  public void setPaintInit()
  {
    // Forces committed polygons to be filled again on the next paint.
    paintedPoly = false;
  }

  /* ポリゴンの予約描画 */
  private void paintPolyYobi( Graphics g )
  {
    for ( int i = 0; i < 4; i++ )
    {
      // Stops at suuPolyYobi; null slots below it are skipped.
      if ( i >= suuPolyYobi )
      {
        return;
      }
      if ( polyYobi[ i ] != null )
      {
        g.setColor( polyYobi[ i ].col );
        g.fillPolygon( polyYobi[ i ] );
      }
    }
  }

  public void setPolyYobi( PolygonPlus poly, int i )
  {
    // Stores the reference, not a copy; i must be 0 to 3.
    polyYobi[ i ] = poly;
  }

  public void setSuuPolyYobi( int i )
  {
    suuPolyYobi = i;
  }
}
