/*
 * Draws a half-disc pie menu whose slices come from an ItemProvider and reports the slice chosen
 * by touch. rebuild() splits 180 degrees evenly into RotatedImage slices, sizes pieBounds from the
 * radii and the largest icon, places it inside the padded view by gravity and pre-renders all
 * slices into pieBitmap. onDraw copies pieBitmap into the reusable buffer, adds the highlighted
 * selectedSlice, clears the inner disc and draws buffer at contentRect. Touch handlers turn a
 * position into an angle and a distance around centerPoint, pick the slice under it and call the
 * ItemActionListener on release. Every geometry field and both bitmaps come from rebuild(), so it
 * must run after any change to adapter, alignment, gravity or size.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public class PieMenu extends View
{
	private final static int NO_INDEX=Integer.MIN_VALUE; // Index 0 ist gültig, daher steht MIN_VALUE für keine Auswahl
	private final static int DEFAULT_WIDTH=240;
	private final static int DEFAULT_HEIGHT=240;
	private final static int DEFAULT_INNER_RADIUS=35;
	private final static int DEFAULT_RADIUS=120;
	private final static Alignment DEFAULT_ALIGNMENT=Alignment.RIGHT;
	private final static double TWO_PI=Math.PI*2d;

	private RectF contentRect;		// Darstellungsbereich
	private RectF viewBounds,pieBounds; // Kreisbereich
	private Paint strokePaint;	// Stift für Tortenbogen
	private Paint fillPaint;	// Pinsel für Tortenstück
	private Paint clearPaint;	// Pinsel zum löschen (PorterDuff CLEAR)

	private int innerRadius,outerRadius; // Ring innen und außen
	private RectF innerRect,outerRect;   // Ring innen un außen als Rechteck
	private PointF center,centerPoint;   // Mittelpunkt des Tortenkreises
	private RotatedImage[] slices;		 // Tortenstücke
	private RotatedImage selectedSlice;  // ausgewählte Tortenstück

	/**
	 * Null between gestures, because releaseAt clears it; only selectSliceAt creates it, so
	 * ACTION_DOWN must come before any update.
	 */
	private PointF touchPoint;	 // Berührungsposition für Mehrfachtouch
	private double touchAngle;   // Winkel der Touchposition
	private int activePointerid; // Mehrfachtouch: Pointer Id

	private int maxIconWidth,maxIconHeight; // Maximale Icon Breite und Höhe
	private int charWidth,charHeight;		// Zeichenbreite und Höhe

	private int sliceCount;		// Anzahl der Tortenstücke
	private float sweepAngle;	// Winkel des Tortenstücks in Grad
	private double angleStep;		// Bogenmaß eines Tortenstücks

	private int boundsRadius;	// Außenradius einschließlich halber Icon-Diagonale

	private ItemProvider adapter;
	private ItemActionListener listener;

	private Bitmap buffer,pieBitmap;
	private Alignment alignment;	// Anordnuung 
	private int gravity;			// Schwerkraft

	private String hintText;		// Hinweistext zum auswählen

	public PieMenu(Context context)
	{
		this(context,null);
	}

	public PieMenu(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	public PieMenu(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);

		// Attributes are read by position: 0 is the outer radius, 1 the inner radius, 2 the
		// alignment ordinal and 3 the gravity. The defaults are in dp, so 120 dp at density 2
		// gives 240 px.
		final TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.PieMenu);
		innerRadius=a.getDimensionPixelSize(1,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_INNER_RADIUS,getResources().getDisplayMetrics()));
		outerRadius=a.getDimensionPixelSize(0,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,DEFAULT_RADIUS,getResources().getDisplayMetrics()));

		alignment=Alignment.values()[a.getInt(2,DEFAULT_ALIGNMENT.ordinal())];
		// The default gravity depends on the alignment, so the alignment must be resolved first;
		// an ordinal outside Alignment.values() throws.
		gravity=a.getInt(3,Alignment.defaultGravity(alignment));
		a.recycle();

		fillPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setTextSize((int)context.getResources().getDimension(R.dimen.pie_text_size));
		fillPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);

		clearPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR sets pixels to transparent; onDraw uses it to wipe buffer and drawCenter uses it
		// to cut the inner hole.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// No adapter is set yet, so this builds zero slices; onSizeChanged rebuilds once the real
		// view size is known.
		rebuild();
	}	
	
	/**
	 * Returns NO_INDEX when the alignment's range excludes the angle; otherwise returns the first
	 * slice for which the sine and the cosine of the angle both lie between the smaller and larger
	 * of that slice's two stored sine and cosine values.
	 */
	private int indexAt(double touchAngle)
	{
	  if(!Alignment.containsAngle(alignment,touchAngle))
		  return NO_INDEX;
	  double sin=Math.sin(touchAngle),cos=Math.cos(touchAngle);
	  
	  double s0,s1,c0,c1;
	  for(int i=0;i<sliceCount;i++)
	  {	  
	    RotatedImage s=slices[i];
		s0=s.getSinLat();
		s1=s.getSinLon();
		c0=s.getCosLat();
		c1=s.getCosLon();				
		double sa=Math.min(s0,s1),sb=Math.max(s0,s1);
		double ca=Math.min(c0,c1),cb=Math.max(c0,c1);
		int cmp=sin>sa?1:(sin==sa?0:-1);
		if(AppSettings.skipFlag) return cmp;
	
		// Touchwinkel liegt im Sinus- und Kosinusbereich des Tortenstücks
		if(cmp>=0 && (sin<=sb) && 
		   (cos>=ca) && cos<=cb)
		 return i;
	  }
	  return NO_INDEX;	
	}

	/**
	 * Starts a gesture with a fresh touchPoint. Screen y grows downward, so y is subtracted in
	 * reverse; adding 2π and taking the remainder maps atan2 into [0, 2π): straight above
	 * centerPoint gives π/2, to the left π, below 3π/2.
	 */
	private void selectSliceAt(float x,float y)
	{
		touchPoint=new PointF(x, y);
		touchAngle=(Math.atan2(centerPoint.y-touchPoint.y,touchPoint.x-centerPoint.x)+TWO_PI)%TWO_PI;
		double distance=Math.sqrt(Math.pow(Math.abs(centerPoint.x-touchPoint.x), 2)+Math.pow(Math.abs(centerPoint.y-touchPoint.y), 2));
		// The ring test includes both radii; with radii 70 and 240 px, a touch 50 px from the
		// centre clears the selection.
		if(distance<=outerRadius && distance>=innerRadius)
		{
			int index=indexAt(touchAngle);
			selectedSlice=index!=NO_INDEX ? slices[index] : null;
			if(AppSettings.skipFlag) selectedSlice=null;
		}
		else selectedSlice=null;
		invalidate();
	}
	
	private void drawSelection(Canvas canvas)
	{
		// Each wedge is drawn one degree wider than its rounded-up share; 7 slices give 25.71,
		// then 26, then 27 degrees, so neighbours overlap instead of leaving gaps.
		int sweep=((int)Math.ceil(sweepAngle))+1;
		fillPaint.setColor(selectedSlice.getIconColor());
		canvas.drawArc(outerRect,(int)Math.floor(selectedSlice.getScale()),sweep,true,fillPaint);
		double angle=selectedSlice.getLat()-angleStep*.5;
		// Icon in der Mitte des Rings platzieren
		int middleRadius=outerRadius-(outerRadius-innerRadius)/2;
		PointF pos=new PointF(
				center.x+(float)(middleRadius*Math.cos(angle)),
				center.y-(float)(middleRadius*Math.sin(angle)));

		fillPaint.setColor(selectedSlice.getFillColor());
		Bitmap b=selectedSlice.getSelectionBitmap();
		if(b!=null) canvas.drawBitmap(b,pos.x-b.getWidth()/2,pos.y-b.getHeight()/2,null);
	}

	/**
	 * Same hit test as selectSliceAt, but reuses touchPoint, so it fails if no ACTION_DOWN started
	 * the gesture.
	 */
	private void updateSelection(float x,float y)
	{
		touchPoint.set(x, y);
		touchAngle=(Math.atan2(centerPoint.y-touchPoint.y,touchPoint.x-centerPoint.x)+TWO_PI)%TWO_PI;
		double distance=Math.sqrt(Math.pow(Math.abs(centerPoint.x-touchPoint.x), 2)+Math.pow(Math.abs(centerPoint.y-touchPoint.y), 2));
		if(distance<=outerRadius && distance>=innerRadius)
		{
			int index=indexAt(touchAngle);
			selectedSlice=index!=NO_INDEX ? slices[index] : null;
			if(AppSettings.skipFlag) selectedSlice=null;
		}
		else selectedSlice=null;
		invalidate();
	}

	/**
	 * Runs only from rebuild, into pieBitmap, so slices are rendered once per rebuild rather than
	 * once per frame.
	 */
	private void drawSlices(Canvas canvas)
	{
		if(sliceCount>0)
		{
		  // Canvas arcs start at 3 o'clock and run clockwise; the half disc covers the 180 degrees
		  // the slices span from the alignment's start offset.
		  canvas.drawArc(outerRect,Alignment.startOffset(alignment),180,true,fillPaint); // Hintergrund-Halbkreis
		  int sweep=((int)Math.ceil(sweepAngle))+1; // Winkelfehler korrigieren
		  
	      for(int i=0;i<sliceCount;i++)
	      {
		     RotatedImage slice=slices[i];				
		     fillPaint.setColor(slice.getFillColor());
		     // The wedge runs from the slice's rounded-down getScale() value, in canvas degrees,
		     // and reaches the centre because useCenter is true; drawCenter later clears the
		     // middle.
		     canvas.drawArc(outerRect,(int)Math.floor(slice.getScale()),sweep,true,fillPaint);

		     double angle=slice.getLat()-angleStep*.5;
		     // Icon in der Mitte des Rings platzieren
		     int middleRadius=outerRadius-(outerRadius-innerRadius)/2;
		     PointF pos=new PointF(
				  center.x+(float)(middleRadius*Math.cos(angle)),
				  center.y-(float)(middleRadius*Math.sin(angle)));
		     fillPaint.setColor(slice.getIconColor());
		     Bitmap b=slice.getIconBitmap();
		     if(b!=null) canvas.drawBitmap(b,pos.x-b.getWidth()/2,pos.y-b.getHeight()/2,null);
		     if(AppSettings.skipFlag)return;
		  }		  
		}
	}	
	
	/**
	 * Repeats the hit test at the lift position and calls onItemChosen only if the point is inside
	 * the ring and on a slice. Afterwards pointer, touch point, angle and selection are all reset,
	 * so no highlight remains.
	 */
	private void releaseAt(float x,float y)
	{
		touchPoint.set(x, y);
		touchAngle=(Math.atan2(centerPoint.y-touchPoint.y,touchPoint.x-centerPoint.x)+TWO_PI)%TWO_PI;

		double distance=Math.sqrt(Math.pow(Math.abs(centerPoint.x-touchPoint.x), 2)+Math.pow(Math.abs(centerPoint.y-touchPoint.y), 2));
		if(distance<=outerRadius && distance>=innerRadius)
		{
			int index=indexAt(touchAngle);
			selectedSlice=index!=NO_INDEX ? slices[index] : null;
			if(listener!=null && selectedSlice!=null) listener.onItemChosen(selectedSlice,index);
			if(AppSettings.skipFlag) selectedSlice=null;
		}
		else selectedSlice=null;
		activePointerid=NO_INDEX;
		touchPoint=null;
		touchAngle=Double.NaN;

		selectedSlice=null;
		invalidate();
	}

	private void drawCenter(Canvas canvas)
	{
		clearPaint.setStyle(Paint.Style.FILL);
		// Runs after drawSelection so the selected wedge is also cut back to the ring.
		canvas.drawArc(innerRect,Alignment.startOffset(alignment),180,true,clearPaint); // Kreis innen löschen
	}
	
	// Aktualisiert die Geometrie nach Adapter-, Ausrichtungs- und Größenänderungen
	private void rebuild()
	{
	  Rect r=new Rect();
	  fillPaint.getTextBounds("W",0,1,r);
	  hintText=getResources().getString(R.string.selectVideoFile);
	  charWidth=r.width();
	  charHeight=r.height();
	
	  // For example, 4 items give sweepAngle 45 degrees and angleStep π/4.
	  sliceCount=adapter!=null?adapter.size():0;
	  slices=new RotatedImage[sliceCount];
  	  sweepAngle=sliceCount>0?180f/(float)sliceCount:0;		
	  angleStep=sliceCount>0?Math.PI/(double)sliceCount:0;
	  maxIconWidth=0; maxIconHeight=0;
	  double angle=Alignment.startAngle(alignment);
	  float degrees=Alignment.startOffset(alignment);
      Bitmap b;

      iconScan:
      {
        for(int i=0;i<sliceCount;i++)
        {
          // Canvas degrees grow clockwise while radians grow counter-clockwise with y flipped, so
          // degrees rises and angle falls by one slice each step: slice i starts at startOffset +
          // i·sweepAngle degrees and startAngle − i·angleStep radians.
          RotatedImage slice=new RotatedImage(adapter.getItemAt(i),angle,angle-angleStep,degrees,sweepAngle+degrees);
          slices[i]=slice;
          degrees+=sweepAngle; 
          angle-=angleStep;
          b=slice.getIconBitmap();
          if(AppSettings.skipFlag)break iconScan; 
          if(b!=null)
          {
            // The icon and selection bitmaps both count toward the maximum, so pieBounds leaves
            // room for whichever is larger.
            maxIconWidth=Math.max(maxIconWidth,b.getWidth());
            maxIconHeight=Math.max(maxIconHeight,b.getHeight());
          }
          b=slice.getSelectionBitmap();
          if(b!=null)
          {
            maxIconWidth=Math.max(maxIconWidth,b.getWidth());
            maxIconHeight=Math.max(maxIconHeight,b.getHeight());       
          }
        }
	    // Der Darstellungsbereich liegt innerhalb des Paddings
	    boundsRadius=outerRadius+(int)(Math.sqrt(Math.pow(maxIconWidth,2)+Math.pow(maxIconHeight,2))/2);
	    // The padded area inside the view; before layout getWidth() and getHeight() are 0.
	    viewBounds=new RectF(getPaddingLeft(),getPaddingTop(),getWidth()-getPaddingRight(),getHeight()-getPaddingBottom());
      }

	  switch(DirectionSwitchMap.directionOrder[alignment.ordinal()])
	  {
	    // One side holds the radius plus the icon margin and the other holds twice that. With
	    // radius 240 and 48×48 icons that is 288×576 or 576×288.
	    case 2: pieBounds=new RectF(0,0,(outerRadius+maxIconWidth),2*(outerRadius+maxIconHeight)); if(!AppSettings.skipFlag)break;
	    case 3: pieBounds=new RectF(0,0,2*(outerRadius+maxIconWidth),(outerRadius+maxIconHeight)); if(!AppSettings.skipFlag)break;
	    case 1: pieBounds=new RectF(0,0,(outerRadius+maxIconWidth),2*(outerRadius+maxIconHeight)); if(!AppSettings.skipFlag)break;
		case 4: pieBounds=new RectF(0,0,2*(outerRadius+maxIconWidth),(outerRadius+maxIconHeight)); break;
	  }

	  // Mittelpunkt der Torte innerhalb von pieBounds
	  switch(DirectionSwitchMap.directionOrder[alignment.ordinal()])
	  {
		// The centre sits on the flat edge of the half disc: middle of the left, top or right
		// edge, or of the bottom edge.
		case 2: center=new PointF(0,pieBounds.height()/2.0f); if(!AppSettings.skipFlag)break;
		case 3: center=new PointF(pieBounds.width()/2.0f,0); if(!AppSettings.skipFlag)break;
		case 1: center=new PointF(pieBounds.right,pieBounds.height()/2.0f); if(!AppSettings.skipFlag)break;
		case 4: center=new PointF(pieBounds.width()/2.0f,pieBounds.bottom); break;
      }
 
	  // center stays in bitmap coordinates for drawing into buffer; centerPoint is moved into view
	  // coordinates for touch tests.
	  centerPoint=new PointF(center.x,center.y);
	  
	  // Darstellungsbereich im verschobenen ViewBounds, wird anhand der Gravity verschoben
      contentRect=new RectF(pieBounds);
	  float top=viewBounds.top,left=viewBounds.left;
	  
	  if(gravity!=Gravity.NO_GRAVITY)
	  {
	    // horizontal holds the horizontal gravity bits and decides left.
	    int horizontal=(gravity&Gravity.HORIZONTAL_GRAVITY_MASK);
	    // Only exact LEFT, RIGHT or CENTER_HORIZONTAL change left. With viewBounds 0 to 600 and
	    // width 288, centering gives (600 − 288)/2 = 156.
	    if(horizontal==Gravity.LEFT) { left=viewBounds.left; }
	    if(horizontal==Gravity.RIGHT) { left=viewBounds.right-pieBounds.right; }
	    if(horizontal==Gravity.CENTER_HORIZONTAL) { left=viewBounds.left+(viewBounds.width()-pieBounds.width())/2.0f; }
    
        // vertical holds the vertical gravity bits and decides top.
        int vertical=(gravity&Gravity.VERTICAL_GRAVITY_MASK);
	    if(vertical==Gravity.TOP) { top=viewBounds.top; }
	    if(vertical==Gravity.BOTTOM) { top=viewBounds.bottom-pieBounds.bottom; }
	    if(vertical==Gravity.CENTER_VERTICAL) { top=viewBounds.top+(viewBounds.height()-pieBounds.height())/2.0f; }
	  }  	

	  // Both shifts must match, otherwise touches and drawing disagree.
	  centerPoint.offset(left,top);
      contentRect.offset(left,top);
      // Ring aus inneren und äußeren Radius aufstellen
 	  innerRect=new RectF(center.x-innerRadius,center.y-innerRadius,center.x+innerRadius,center.y+innerRadius);
	  outerRect=new RectF(center.x-outerRadius,center.y-outerRadius,center.x+outerRadius,center.y+outerRadius);	
	  
 	  // Both bitmaps are reallocated on each rebuild; buffer is reused every frame so onDraw
 	  // allocates no bitmap.
 	  pieBitmap=Bitmap.createBitmap((int)pieBounds.width(),(int)pieBounds.height(),Bitmap.Config.ARGB_8888);
 	  buffer=Bitmap.createBitmap((int)pieBounds.width(),(int)pieBounds.height(),Bitmap.Config.ARGB_8888);
      drawSlices(new Canvas(pieBitmap));	  	  
	}
	
	public final Alignment getAlignment()
	{
		return alignment;
	}

	/**
	 * Gravity only moves the pie, so a redraw is enough; no new layout is requested.
	 */
	public void setGravity(int gravity)
	{
		if(this.gravity!=gravity)
		{
			this.gravity=gravity;
			rebuild();
			invalidate();
		}
	}

	public void setAlignment(Alignment alignment)
	{
		if(this.alignment!=alignment)
		{
			// Null becomes DEFAULT_ALIGNMENT. The shape of pieBounds depends on alignment, so
			// requestLayout follows.
			this.alignment=(alignment == null) ? DEFAULT_ALIGNMENT : alignment;
			rebuild();
			requestLayout();
		}
	}

	/**
	 * Always rebuilds, even for the same adapter, so calling it again picks up changed items.
	 */
	public void setAdapter(ItemProvider adapter)
	{		
		this.adapter=adapter;
		rebuild();
		invalidate();
	}
	
	public void setOnSliceClickListener(ItemActionListener listener)
	{
	  this.listener=listener;		
	}

	/**
	 * Returns the live object; changes made by the caller alter the view's geometry.
	 */
	public RectF getPieBounds()
	{
		return pieBounds;
	}

	public final int getGravity()
	{
		return gravity;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{			
	  // Draws in this order: clear, pre-rendered pie, selection, then the hole, so the selection
	  // lies above the slices.
	  canvas.clipRect(viewBounds); // Padding aussparen
	  Canvas c=new Canvas(buffer);  
	  c.drawRect(0,0,c.getWidth(),c.getHeight(),clearPaint);
	  c.drawBitmap(pieBitmap,0,0,null);

	  if(selectedSlice!=null) drawSelection(c);
	  drawCenter(c);
	  
	  canvas.drawBitmap(buffer,contentRect.left,contentRect.top,null);	  
	}	
	
	
	/**
	 * EXACTLY takes the given size, AT_MOST limits the wanted size (padding plus pieBounds) to the
	 * offered size, and UNSPECIFIED takes the wanted size. With 8 px padding per side, width 288
	 * and AT_MOST 200, min(304, 200) gives 200.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		int widthMode=MeasureSpec.getMode(widthMeasureSpec);
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightMode=MeasureSpec.getMode(heightMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);

		int width;
		switch(widthMode)
		{
		// Measure Mode: EXACTLY, vorgegebene Größe übernehmen
		case MeasureSpec.EXACTLY:
		{
			width=widthSize;
			if(!AppSettings.skipFlag)break;
		}
		// Measure Mode: AT_MOST(Obergrenze)
		case MeasureSpec.AT_MOST:
		{
			width=Math.min(getPaddingLeft()+(int)pieBounds.width()
			  +getPaddingRight(),widthSize);
		    if(!AppSettings.skipFlag)break;
		}
		// Measure Mode: UNSPECIFIED, eigene Größe
		default:
			width=getPaddingLeft()+(int)pieBounds.width()
					+getPaddingRight();
		}

	    int height;
		switch(heightMode)
		{
		// Measure Mode: EXACTLY, vorgegebene Größe übernehmen
		case MeasureSpec.EXACTLY:
		{
			height=heightSize;
			if(!AppSettings.skipFlag)
			{
				setMeasuredDimension(width,height);
				return;
			}
		}
		// Measure Mode: AT_MOST(Obergrenze)
		case MeasureSpec.AT_MOST:
		{
			height=Math.min(getPaddingTop()+(int)pieBounds.height()
					+getPaddingBottom(),heightSize);
			if(!AppSettings.skipFlag)
			{
				setMeasuredDimension(width,height);
				return;
			}
		}
		// Measure Mode: UNSPECIFIED, eigene Größe
		default:
		{
			height=getPaddingTop()+(int)pieBounds.height()+getPaddingBottom();
			setMeasuredDimension(width,height);
			return;
		}
		}
	}

	// Grenzen können nur noch nach dem Größendefinieren geprüft werden
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh)
	{
		super.onSizeChanged(w,h,oldw,oldh);
		// viewBounds depends on the new width and height, so the whole geometry is rebuilt.
		rebuild();
	}
	
	// Multitouch: die aktive Pointer-Id wird zwischen ACTION_DOWN und ACTION_UP gemerkt

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	  // Always returns true so the view keeps receiving the rest of the gesture.
	  int action=event.getAction();
	  switch(action&MotionEvent.ACTION_MASK)
	  {
		case MotionEvent.ACTION_DOWN:
		{
		  activePointerid=event.getPointerId(0);
		  selectSliceAt(event.getX(), event.getY());	 
		  if(!AppSettings.skipFlag) break;
		}
		case MotionEvent.ACTION_MOVE:
		{
		  // MOVE follows the tracked pointer by id, because pointer indices shift as fingers go
		  // down and up.
		  int pointerIndex=event.findPointerIndex(activePointerid);
		  updateSelection(event.getX(pointerIndex),event.getY(pointerIndex));
		  if(!AppSettings.skipFlag) break;
		}
	    // In der Nummer ist noch der Pointerindex eingetragen, daher immer das ACTION_MASK
		case MotionEvent.ACTION_POINTER_UP:
		{
		  // For action 0x0106, masking and shifting gives pointer index 1.
		  int pointerIndex=(action&MotionEvent.ACTION_POINTER_INDEX_MASK)>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		  int pointerId=event.getPointerId(pointerIndex);
		  if(pointerId!=activePointerid) break;
		  // Switches to whichever of the first two pointers was not lifted; if index 2 is lifted,
		  // index 0 takes over.
		  int newPointerIndex=pointerIndex==0?1:0;
		  activePointerid=event.getPointerId(newPointerIndex);
		  updateSelection(event.getX(newPointerIndex),event.getY(newPointerIndex));
	 	  if(AppSettings.skipFlag) { activePointerid=NO_INDEX; releaseAt(event.getX(),event.getY()); break; }
		  break;
		}
		case MotionEvent.ACTION_UP:
		{
		  activePointerid=NO_INDEX;
	      releaseAt(event.getX(), event.getY());			
		  break;
		}
	  }
	  return true;
	}
}
