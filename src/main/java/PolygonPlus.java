/*
 * Extends the AWT Polygon with a colour and static plane-geometry helpers for orientation,
 * point-in-polygon tests, triangle areas, distances to lines and segments, midpoints and segment
 * intersection. The angle helpers measure direction with atan2(dx, dy), an angle from the +y axis,
 * and the area, distance, side and crossing tests build on them. Several static methods write
 * shared static scratch Points, and getCrossPoint moves the endpoints passed to it.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;

//******************************************************************************
//******************************************************************************
public	class PolygonPlus extends Polygon{
	//******************************************************************************
	public Color col ;

	//******************************************************************************
	public PolygonPlus(){
		super();
		col = Color.white ;
	}

	//******************************************************************************
	static public int getMukiPolygon( Polygon poly ){
		// Cross product of (v2 - v1) and (v0 - v1), which needs at least three points; its sign
		// gives the turn of the first three vertices, and zero means they are collinear. Example
		// (0,0),(1,0),(1,1): 0*0 - (-1)*1 = 1.
		int _x1 = poly.xpoints [ 1 ] ;
		int _y1 = poly.ypoints [ 1 ] ;
		int _x2 = poly.xpoints [ 2 ] - _x1 ;
		int _y2 = poly.ypoints [ 2 ] - _y1 ;
		int _x0 = poly.xpoints [ 0 ] - _x1 ;

		int muki =  _x2  * ( poly.ypoints [0] - _y1 ) - _x0 * _y2 ;
		return muki;
	}

	//******************************************************************************
	public void reverse(){
		// Swaps vertex i with vertex npoints-1-i up to the middle; with an odd count the middle
		// vertex stays in place.
		for ( int i = 0 ; i < npoints >> 1 ; i ++ ){
			int tmp, tmpY;
			tmp = xpoints[i];
			tmpY = ypoints[i];
			xpoints[i] = xpoints[npoints - 1 -i ];
			ypoints[i] = ypoints[npoints - 1 -i ];
			xpoints[npoints - 1 -i ] = tmp;
			ypoints[npoints - 1 -i ] = tmpY;
		}
	}

	//**************************************************************
	public void setAngle() {
		int muki = getMukiPolygon( this );
		if ( muki < 0 )	
			reverse();
	}


	//**************************************************************
	public boolean contains( Point p ) {
		int nx, ny;
		// A vertex hit returns false, and so does any edge (wrapping from last to first) for which
		// leftOfLine is true, including a point on an edge's line; true needs the point strictly
		// on the other side of every edge.
		for ( int i = 0 ; i < npoints ; i ++ ){
			if ( ( p.x == xpoints[i]) && ( p.y == ypoints[i]) ){
				return false ;
			}

			if ( i < npoints - 1){
				nx = xpoints[ i + 1 ];
				ny = ypoints[ i + 1 ];
			}else{
				nx = xpoints[ 0 ];
				ny = ypoints[ 0 ];
			}
			if ( PolygonPlus.leftOfLine( xpoints[i], ypoints[i], nx , ny , p.x, p.y )) 
				return false; 
		}
		return true;
	}

	//**************************************************************
	public String toString(){
		String tmp = "" ;
		// The format is the count, then each vertex, e.g. 3-(0 , 0)-(4 , 0)-(0 , 3)-.
		tmp = String.valueOf( npoints ) + "-" ;
		for ( int i = 0 ; i < npoints ; i ++ ){
			tmp = tmp + "(" + String.valueOf( xpoints[i] ) + " , " + String.valueOf( ypoints[i] ) + ")-" ;
		}
		return tmp ;
	}

	//**************************************************************
	public void copy( PolygonPlus to ){
		to.col	= this.col ;
		to.npoints = this.npoints ;
		// Target arrays are replaced only when too short; longer arrays are kept, and entries
		// beyond npoints are left unchanged.
		if ( to.xpoints.length < npoints ){
			to.xpoints = new int[ npoints ] ;
			to.ypoints = new int[ npoints ] ;
		}
		for ( int i = 0 ; i < npoints ; i ++ ){
			to.xpoints [i] = xpoints[i] ;
			to.ypoints [i] = ypoints[i] ;
		}
	}

	//*****************************************************************************
	static public double getAngleOf2Line( Point a0 , Point a1 , Point b0 , Point b1 ){
		double _ret = 0 ;

		double angle0 = Math.atan2( a1.x - a0.x , a1.y - a0.y ) ;
		double angle1 = Math.atan2( b1.x - b0.x , b1.y - b0.y ) ;

		// Difference of the two directions wrapped into [-PI, PI]; exactly -PI and exactly PI are
		// both kept.
		_ret = angle1 - angle0 ;


		if( _ret < -Math.PI ) _ret += 2 * Math.PI ;
		else if( _ret > Math.PI ) _ret -= 2 * Math.PI ;

		return _ret ;
	}

	//***********************************************************************************
	private static double getKyori ( Point a , Point b ){
		double x = b.x - a.x ;
		double y = b.y - a.y ;
		return Math.sqrt( x * x + y * y ) ;	
	}

	//***********************************************************************************
	public static double getDeltaMenseki( Polygon poly ){
		// Area of the triangle formed by vertex 0, vertex 1 and the last vertex, built in the
		// shared scratch points p0..p2; other vertices are ignored. For (0,0),(4,0),(0,3) it is
		// 0.5*4*3*sin(PI/2) = 6.
		if ( poly.npoints < 3 ) return 0 ;

		p0.move( poly.xpoints[0] , poly.ypoints[0] ) ;
		p1.move( poly.xpoints[1] , poly.ypoints[1] ) ;
		p2.move( poly.xpoints[ poly.npoints - 1 ] , poly.ypoints[ poly.npoints - 1 ] ) ;

		return getDeltaMenseki( p0 , p1 , p0 , p2 ) ;	
	}


	//******************************************************************************
	static public double getDeltaMenseki( Point a0 , Point a1 , Point b0 , Point b1 ){
		double _ret = 0 ;
		double angle = getAngleOf2Line( a0 , a1 , b0 , b1 ) ;

		// Only the size of the angle matters; an angle of exactly PI is zeroed, so opposite
		// directions give an area of exactly 0.
		if( angle < 0.0 ) angle = -angle ;
		if( angle >= Math.PI	) angle = 0.0 ;

		double aL = getKyori( a0 , a1 ) ;
		double bL = getKyori( b0 , b1 ) ;

		_ret = 0.5 * aL * bL * Math.sin( angle ) ;
		return _ret ;
	}

	//******************************************************************************
	static public double getDeltaHigh( Point base0 , Point base1 , Point target ){
		double _ret = 0 ;
		// Height of target above the infinite line through base0 and base1, i.e. |base0 target|
		// times the sine of the angle. Base (0,0)-(10,0) with target (3,4) gives 5 * 4/5 = 4.
		double angle = getAngleOf2Line( base0 , base1 , base0 , target ) ;

		if( angle < 0.0 ) angle = -angle ;
		if( angle >= Math.PI	) angle = 0.0 ;

		_ret = getKyori( base0 , target ) * Math.sin( angle );

		return _ret ;
	}

	//******************************************************************************
	static public double getKyoriToSenbun( Point base0 , Point base1 , Point target ){
		double _ret ;
		double angle = getAngleOf2Line( base0 , base1 , base0 , target ) ;

		if( angle < 0.0 ) angle = -angle ;
		// An angle over 90 degrees at either end means that end is the nearest point of the
		// segment; otherwise the perpendicular height is used. Base (0,0)-(10,0) with target
		// (-3,4) returns 5, the distance to base0.
		if( angle > Math.PI /2 ) return getKyori( base0 , target ) ;

		double angle1 = getAngleOf2Line( base1 , base0 , base1 , target ) ;

		if( angle1 < 0.0 ) angle1 = -angle1 ;
		if( angle1 > Math.PI /2 ) return getKyori( base1 , target ) ;

		_ret = getKyori( base0 , target ) * Math.sin( angle );

		return _ret ;
	}

	//******************************************************************************
	static public boolean leftOfLine( Point point0, Point point1, Point target ) {
		return leftOfLine ( point0.x , point0.y , point1.x , point1.y , target.x , target.y ) ;
	}

	//******************************************************************************
	public static boolean leftOfLine(  int x0 , int y0 , int x1 , int y1 , int targetX, int targetY) {
		double angle = getSaAngle( x0 , y0 , x1 , y1 , targetX, targetY) ;
		boolean _ret = false ;
		// getSaAngle already lies in (-PI, PI], so this is true for angles from 0 to PI: the
		// target is on one side of the directed line or anywhere on it, including behind point0.
		if ( angle < 0 || angle > Math.PI )
			_ret = false ;
		else
			_ret = true ;
		return _ret ;
	}

	//******************************************************************************
	static public double getSaAngle( Point a , Point b , Point c ){
		return getSaAngle( a.x , a.y , b.x , b.y , c.x , c.y) ;
	}

	//******************************************************************************
	// Signed angle from the direction a->b to the direction a->c, normalized to (-PI, PI]
	static public double getSaAngle( int ax,  int ay,  int bx,  int by,  int cx,  int cy){
		double _ret = 0 ;
		double angle0 = Math.atan2( bx - ax , by - ay ) ;
		double angle1 = Math.atan2( cx - ax , cy - ay ) ;
		_ret = angle1 - angle0 ;
		if( _ret <= -Math.PI ) _ret += 2 * Math.PI ;
		else if( _ret > Math.PI ) _ret -= 2 * Math.PI ;

		return _ret ;
	}

	/**
	 * Scratch points shared by all callers: getDeltaMenseki writes p0..p2, getCenterOfDelta writes
	 * a0..b1 and hands them to getCrossPoint, which writes svP. Parameters named a0..b1 in other
	 * methods hide these fields.
	 */
	private static Point a0 = new Point ( 0 , 0 ) ; 
	private static Point a1 = new Point ( 0 , 0 ) ; 
	private static Point b0 = new Point ( 0 , 0 ) ; 
	private static Point b1 = new Point ( 0 , 0 ) ; 
	private static Point p0 = new Point ( 0 , 0 ) ; 
	private static Point p1 = new Point ( 0 , 0 ) ; 
	private static Point p2 = new Point ( 0 , 0 ) ; 
	private static Point svP = new Point ( 0 , 0 ) ; 

	//******************************************************************************
	public static boolean crossLine( Point a0 , Point a1 , Point b0 , Point b1 ){
		// Segments that share an endpoint are never reported as crossing.
		if ( ! a0.equals( b0 ) && ! a0.equals( b1 ) && ! a1.equals( b0 ) && ! a1.equals( b1 ) ){
			// aL and aR give the side of a0->a1 for each end of b, and a crossing needs them to
			// differ; then bL and bR, two side tests of b0 against lines through b1, must both be
			// true when b0 is left of a, or both false when it is not.
			boolean aL = leftOfLine( a0.x , a0.y , a1.x , a1.y , b0.x, b0.y ) ;
			boolean aR = leftOfLine( a0.x , a0.y , a1.x , a1.y , b1.x, b1.y ) ;
			boolean bL = leftOfLine( b1.x , b1.y , a1.x , a1.y , b0.x, b0.y ) ;
			boolean bR = leftOfLine( a0.x , a0.y , b1.x , b1.y , b0.x, b0.y ) ;

			if ( aL && ! aR ){
				if ( bL && bR )
					return true ;
				else	
					return false ;
			}else if ( ! aL && aR ){
				if ( ! bL && ! bR )
					return true ;
				else	
					return false ;
			}else{
				return false ;
			}

		}else{
			return false ;
		}
	}

	//******************************************************************************
	public static void getCenterOfLine( Point a , Point b , Point ret ){
		int ax = a.x, ay = a.y,						// 線分の一方のｘｙ座標
		    bx = b.x, by = b.y;						// 線分のもう一方のｘｙ座標
		ret.x = ( ( ax + bx ) / 2 );	// 線分の内分点のｘ座標	
		ret.y = ( ( ay + by ) / 2 );	// 線分の内分点のｙ座標	
	}
	//******************************************************************************
	public static void getCenterOfLine( int ax, int ay, int bx, int by , Point ret ){
		ret.x = ( ( ax + bx ) / 2 );	// 線分の内分点のｘ座標	
		ret.y = ( ( ay + by ) / 2 );	// 線分の内分点のｙ座標	
	}

	//******************************************************************************
	public static boolean	getCrossPoint ( Point a0 , Point a1 , Point b0 , Point b1 , Point ret ){
		if ( ! crossLine( a0 , a1 , b0 , b1 ) ){
			return false ;
		}

		// Bisects a0-a1: each midpoint replaces the endpoint on its own side of line b0-b1, so the
		// pair closes in on the crossing in integer steps, moving a0 and a1 in place. The loop
		// stops when a midpoint equals ret's previous value, which on the first pass is ret's
		// incoming value.
		boolean bignumL = leftOfLine( b0.x , b0.y , b1.x , b1.y , a1.x , a1.y ) ;
		do{
			svP.x = ret.x ; svP.y = ret.y ;
			getCenterOfLine( a0 , a1 , ret );
			boolean toriaezuL = leftOfLine( b0.x , b0.y , b1.x , b1.y , ret.x , ret.y ) ;
			if ( toriaezuL == bignumL ){
				a1.x = ret.x ; a1.y = ret.y ;
			}else{
				a0.x = ret.x ; a0.y = ret.y ;
			}
		}while ( ! svP.equals( ret ) );
		return true ;
	}

	//******************************************************************************
	public static void getCenterOfDelta( Polygon poly , Point ret ){
		// A polygon that is not a triangle leaves ret unchanged. Otherwise the median from vertex
		// 0 to the midpoint of edge 1-2 is intersected with the median from vertex 1 to the
		// midpoint of edge 0-2, giving an integer approximation of the centroid.
		if ( poly.npoints != 3 ) return ;

		a0.x = poly.xpoints[0] ; a0.y = poly.ypoints[0] ;
		b0.x = poly.xpoints[1] ; b0.y = poly.ypoints[1] ;
		getCenterOfLine( b0.x , b0.y , poly.xpoints[2] , poly.ypoints[2] , a1 ) ; 
	
		getCenterOfLine( a0.x , a0.y , poly.xpoints[2] , poly.ypoints[2] , b1 ) ;

		getCrossPoint ( a0 , a1 , b0 , b1 , ret );

	}
}
