/*
 * Runs a two-player, split-screen race in which each player drags squares of a cake grid into a
 * face at their own screen edge, and the round ends when a side is empty and its player has
 * finished chewing. The static iPlay value drives the flow: a polling timer starts a round when it
 * becomes 1, a 0.25 s countdown timer steps it from 2 to 10 and then sets 100 for play, showFinish
 * sets 1000, and the particle timer sets 2000 so that a release on either half calls back(). Each
 * piece sprite selects itself on press, the two invisible half-screen rectangles move the held
 * piece and detect the mouth, and onSceneTouchEvent drops held pieces on release. Eating runs a
 * two-second chewing timer per player and then calls checkConditions, which counts visible pieces
 * per half. Most sizes derive from SIZE, so MAXX and MAXY must be read before anything is drawn.
 */
package com.quadenia.cakeduel;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class Game extends Scene implements IOnSceneTouchListener{

	private static final String APP=Main.APP;
	
	// Conditions ====================================================== 
	private long lBegin, lEat1, lEat2, lMessage1, lMessage2;
	
	/**
	 * True while that player's chewing timer runs; while set, the player cannot pick up or swallow
	 * a piece, and checkConditions will not award that player the win.
	 */
	private boolean bEat1, bEat2;
	/**
	 * Static and public, so every Game instance shares one value; the touch handlers ignore play
	 * input below 100 and at 1000.
	 */
	public static int iPlay;
	// 0=ready, 1=start, 2..9=countdown, 100=eating, 1000=finished, 2000=waiting to return to menu

	// Engine components =================================================
    public Camera camera;
    public Engine engine;
    public Activity activity;
    public VertexBufferObjectManager vbom;

    // Screen -----------------------------------------------------------
    private static float SIZE,MAXX,MAXY;

    // Touch areas ------------------------------------------------------
    private Rectangle rect1;
    private Rectangle rect2;
    
    private Rectangle rectShadow1;
    private Rectangle rectShadow2;

    // Faces --------------------------------------------------------
    private Sprite sFace1;
    private Sprite sFace1open;
    private Sprite sFrown1;
    private Sprite sFace1up;
    private Sprite sFace2;
    private Sprite sFace2open;
    private Sprite sFrown2;
    private Sprite sFace2up;
    private Sprite sEat1[];
    private Sprite sEat2[]; 

    // Pieces ---------------------------------------------------------
    private final int MAX_PIECES=10;
    /**
     * Only a placeholder: createCake replaces it with an array of exactly iPiecesX*iPiecesY
     * sprites.
     */
    private Sprite sPiece[] = new Sprite[MAX_PIECES*MAX_PIECES];
    
    // Line between players ================================================
    private Line lnHalf[];
    
    // Text ================================================================
    private Text txtMessage1, txtMessage2;
    
    // --------------------------------------------------------------------
    private int iPiecesX, iPiecesY;
    /**
     * Decided once per round in startCountdown; every sound call in the round checks it.
     */
    private boolean bSounds;
    
	/**
	 * Static so showHUD can reveal it without an instance; createHUD replaces it with a new HUD on
	 * each startGame.
	 */
	public static HUD gameHUD;
    
	/**
	 * The order matters: MAXX, MAXY and SIZE must be set before drawFaces and startGame, because
	 * both size and place everything from them.
	 */
	public Game(){
        prepare();        

        MAXX=Resources.getInstance().MAXX;
        MAXY=Resources.getInstance().MAXY;
        // For a 960-wide screen SIZE is 20, so the cake (20*SIZE) is 400 wide and each face sprite
        // (4*SIZE) is 80 wide.
        SIZE=MAXX/48;

        drawBackground();
        drawFaces();
       
        startGame();
        setOnSceneTouchListener(this);	    	
	}
	
	/**
	 * Copies the shared engine objects from the Resources singleton; every drawing method below
	 * needs vbom and the timers need engine.
	 */
	public void prepare(){
	    engine=Resources.getInstance().engine;
	    activity=Resources.getInstance().activity;
	    camera=Resources.getInstance().camera;
	    vbom=Resources.getInstance().vbom;

	    engine.registerUpdateHandler(new FPSLogger());

        // With binding on, the area that claims a pointer's down event receives that pointer's
        // later events first; the half-screen rectangles return false on down and move, so a press
        // still reaches the piece sprites.
        setOnAreaTouchTraversalFrontToBack();
        setTouchAreaBindingOnActionDownEnabled(true);
	}
	
	/**
	 * Builds one round's entities, leaves the game idle at iPlay 0, and registers the timer that
	 * starts the countdown.
	 */
	public void startGame(){
		iPiecesX=6;
		iPiecesY=6;
		bEat1=false;
		bEat2=false;
		
		createHUD();
	    createCake();
	    createTouchAreas();
	    drawLine();
	    
	    drawLights();
	    showLights(false);
	    
	    // Applies the z indices set so far: pieces at 0, face overlays at 10, shadows at 49,
	    // lights at 100.
	    sortChildren(true);
	    
	    // Creates winShadow and winText so hideFinish has objects to hide; win 0 falls to the
	    // default case, which plays no sound.
	    showFinish(0);
	    hideFinish();

        setMessage1(activity.getString(R.string.ready));
	    setMessage2(activity.getString(R.string.ready));
	    
	    // Must follow showFinish, which sets iPlay to 1000.
	    iPlay=0;	    
	    // Stays registered and checks every 0.1 s; when iPlay becomes 1 it drops any held pieces
	    // and calls startCountdown, which sets iPlay to 2 at once so the round starts only once.
	    engine.registerUpdateHandler( new TimerHandler(0.1f, true, new ITimerCallback() {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (iPlay==1){
	        		resetPieces(1);
	        		resetPieces(2);
	    	    	startCountdown();
	        	}
	        }
	    })); 
	}

	@Override
	public void back(){
		// Setting iPlay to 0 first makes every touch handler ignore input while the scene is being
		// reset.
		iPlay=0;		
		sFrown1.setVisible(false);
		sFrown2.setVisible(false);		
		sFace1.setVisible(true);
		sFace1open.setVisible(false);
		sFace1up.setVisible(true);
		sFace2.setVisible(true);
		sFace2open.setVisible(false);
		sFace2up.setVisible(true);
		
		// Puts every piece back in its grid cell and makes it visible again, undoing the
		// off-screen moves done when pieces are eaten.
		resetCake();
		
		hideFinish();
		
		showLights(false);
		
		gameHUD.setVisible(false);
		
		Scenes.menuscene.reset();
		Scenes.getInstance().setScene(Scenes.menuscene);
	}

	/**
	 * Static, so other scenes can show the message overlay that createHUD leaves hidden.
	 */
	public static void showHUD(){
		gameHUD.setVisible(true);
	}
	
	private long getTime(){
		return System.currentTimeMillis();
	}
	
	// Background =======================================================
	public void drawBackground() {
    	setBackground(new Background(0.15f, 0.5f, 0.15f));
	}

	// Countdown with starting lights -----------------------------------------------------
	
	private void startCountdown(){
		// Moves iPlay out of 1 so the polling timer from startGame does not start a second
		// countdown.
		iPlay=2;
		
		lBegin=getTime();
		showLights(true);
		
	    lMessage1=0;
	    lMessage2=0;
		
		// Only the middle four of the eleven lights (indices 3 to 6) take part in the red and
		// yellow phases.
		for (int i=3;i<7;i++){
			rectLight[i].setColor(Color.RED);
	    }

		// Sounds play only when the stored "sounds" setting is 1 and the ringer is in normal mode.
		int s=Resources.getInstance().loadVar("sounds");
		if (s==1){
			bSounds=true;
		}else{
			bSounds=false;
		}

		AudioManager am=((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE));
		if (am.getRingerMode()!=AudioManager.RINGER_MODE_NORMAL) bSounds=false;

	    // Each 0.25 s tick adds 1 to iPlay: the tick at 2 beeps and shows "ready", the tick at 6
	    // (about 1.25 s in) beeps again and turns the lights yellow, and the eighth tick reaches
	    // 10, about 2 s in.
	    engine.registerUpdateHandler( new TimerHandler( 0.25f, true, new ITimerCallback() {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (iPlay<100){	        		
		        	if (bSounds){
		        		if (iPlay==2){
		        			Resources.getInstance().sndBeep.play();
		        		}
		        		if (iPlay==6){
		        			Resources.getInstance().sndBeep.stop();
		        			Resources.getInstance().sndBeep.play();
		        		}
		        	}

	        		if (iPlay==2){
	        			setMessage1(activity.getString(R.string.ready));
	        		    setMessage2(activity.getString(R.string.ready));
	        		}
	    			if (iPlay==6){
	    		    	for (int j=3;j<7;j++){
	    					rectLight[j].setColor(Color.YELLOW);
	    		    	}
	        			setMessage1(activity.getString(R.string.set));
	        		    setMessage2(activity.getString(R.string.set));
	    			}	        		
	            	iPlay++;
	        	}

	        	// Runs in the same tick that iPlay reaches 10; setting 100 both enables play input
	        	// and stops the iPlay<100 branch from counting further.
	        	if (iPlay>=10){
	        		if (iPlay<100){
			        	if (bSounds){
			        		Resources.getInstance().sndBeep.stop();
			        		Resources.getInstance().sndGo.play();
			        	}
	        			iPlay=100;

	        			setMessage1(activity.getString(R.string.eat));
		        		setMessage2(activity.getString(R.string.eat));		        	
		        		

			        	// All eleven lights turn green, not only the four used in the countdown.
			        	for (int j=0;j<iMaxLights;j++){
			        		rectLight[j].setColor(Color.GREEN);
			        	}

	        			hideLights();
	
			        	// The timer unregisters itself once play starts, so the countdown never
			        	// repeats within a round.
			        	pTimerHandler.reset();
			        	engine.unregisterUpdateHandler(pTimerHandler);
	        		}
	        	}
	        }
	    })); 
		
	}
	
    // Faces ----------------------------------------------------------
    private void drawFaces(){
    	// All face sprites are size wide and four times size tall and share one spot per side,
    	// vertically centred; visibility decides which one shows.
    	float size=SIZE*4;
    	float x=MAXX-size;
        float y=MAXY/2-size*2;

    	float fBeginY=(MAXY/2)-(SIZE*3);
    	float fHeight=SIZE*6;

		// The black band is six SIZE tall, the same vertical band as fMouthBegin to fMouthEnd in
		// createTouchAreas, where a piece gets swallowed.
		Rectangle rectFace1 = new Rectangle(0,fBeginY,size/2,fHeight,vbom);
		rectFace1.setColor(Color.BLACK);
		attachChild(rectFace1);

        sFace1=new Sprite(0,y,size,size*4,Resources.getInstance().itrFace1[1], vbom);
	    attachChild(sFace1);

        sFace1open=new Sprite(0,y,size,size*4,Resources.getInstance().itrFace1[2], vbom);
	    attachChild(sFace1open);
	    sFace1open.setVisible(false);

        sFace1up=new Sprite(0,y,size,size*4,Resources.getInstance().itrFace1[3], vbom);
	    // Z index 10 keeps this overlay above resting pieces (0) but below a held piece (50) and
	    // its shadow (49).
	    sFace1up.setZIndex(10);
	    attachChild(sFace1up);

        sFrown1=new Sprite(0,y,size,size*4,Resources.getInstance().itrFace1[6], vbom);
	    attachChild(sFrown1);
	    sFrown1.setVisible(false);

	    
		Rectangle rectFace2 = new Rectangle(MAXX-(size/2),fBeginY,MAXX,fHeight,vbom);
		rectFace2.setColor(Color.BLACK);
		attachChild(rectFace2);
    	
        sFace2=new Sprite(x,y,size,size*4,Resources.getInstance().itrFace2[1], vbom);
	    attachChild(sFace2);

        sFace2open=new Sprite(x,y,size,size*4,Resources.getInstance().itrFace2[2], vbom);
	    attachChild(sFace2open);
	    sFace2open.setVisible(false);

        sFace2up=new Sprite(x,y,size,size*4,Resources.getInstance().itrFace2[3], vbom);
	    sFace2up.setZIndex(10);
	    attachChild(sFace2up);

        sFrown2=new Sprite(x,y,size,size*4,Resources.getInstance().itrFace2[6], vbom);
        attachChild(sFrown2);
	    sFrown2.setVisible(false);
        
        sEat1=new Sprite[3];
        sEat2=new Sprite[3];
        // Only indices 0 and 1 are filled; the chewing timers swap between these two frames.
        for (int i=0;i<2;i++){
        	sEat1[i]=new Sprite(0,y,size,size*4,Resources.getInstance().itrFace1[i+4],vbom);
        	sEat1[i].setVisible(false);
        	attachChild(sEat1[i]);
        	
        	sEat2[i]=new Sprite(x,y,size,size*4,Resources.getInstance().itrFace2[i+4], vbom);
        	sEat2[i].setVisible(false);
        	attachChild(sEat2[i]);        	
        }
    }
    
    /**
     * Starts player 1's chewing: hides the normal face, shows the first chewing frame and blocks
     * player 1 for about two seconds.
     */
    private void setEating1(){
    	bEat1=true;
    	lEat1=getTime();
        sFace1.setVisible(false);
	    sFace1open.setVisible(false);
	    sFace1up.setVisible(false);

    	sEat1[0].setVisible(true);
		if (bSounds)Resources.getInstance().sndEat1.play();
	    // Every 0.3 s swaps the two chewing frames, so one frame shows at each moment.
	    engine.registerUpdateHandler( new TimerHandler( 0.3f, true, new ITimerCallback() {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {	        	
	        	if (sEat1[0].isVisible()) {
	        		sEat1[1].setVisible(true);
			        sEat1[0].setVisible(false);
	        	}else{
	        		sEat1[1].setVisible(false);
	        		sEat1[0].setVisible(true);
	        	}
		        // After more than 2 s of chewing the timer ends, clears bEat1 and calls
		        // checkConditions, which can now award player 1 the win.
		        if (getTime()-lEat1>2000){
		        	// Once the round has finished the normal face stays hidden, so the frown or
		        	// the winning face set by showFinish remains.
		        	if (iPlay<1000){
		        		sFace1.setVisible(true);
		        		sFace1up.setVisible(true);
		        	}
			        sEat1[0].setVisible(false);
			        sEat1[1].setVisible(false);
			        bEat1=false;
					
			        checkConditions();
			        
			        pTimerHandler.reset();
					engine.unregisterUpdateHandler(pTimerHandler);
		        }		        
	        }
	    })); 
    }

    /**
     * Mirror of setEating1 for player 2, with its own timestamp, frames and sound.
     */
    private void setEating2(){
    	bEat2=true;
    	lEat2=getTime();

        sFace2.setVisible(false);
	    sFace2open.setVisible(false);
	    sFace2up.setVisible(false);

	    sEat2[0].setVisible(true);

	    if (bSounds)Resources.getInstance().sndEat2.play();
	    engine.registerUpdateHandler( new TimerHandler( 0.3f, true, new ITimerCallback() {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (sEat2[0].isVisible()) {
	        		sEat2[1].setVisible(true);
			        sEat2[0].setVisible(false);
	        	}else{
	        		sEat2[1].setVisible(false);
	        		sEat2[0].setVisible(true);
	        	}
		        if (getTime()-lEat2>2000){
		        	if (iPlay<1000){
		        		sFace2.setVisible(true);
		        		sFace2up.setVisible(true);
		        	}
			        sEat2[0].setVisible(false);
			        sEat2[1].setVisible(false);
			        bEat2=false;
					
			        checkConditions();
			        
			        pTimerHandler.reset();
					engine.unregisterUpdateHandler(pTimerHandler);
		        }		        
	        }
	    })); 

    }
    
    // check conditions -----------------------------------------------
    private void checkConditions(){
    	// Columns below h belong to player 1 and the rest to player 2; with 6 columns, columns 0
    	// to 2 are player 1's.
    	int h=iPiecesX/2;
    	int c1=0, c2=0;
    	int p, win=0;
		if (iPlay<1000){
	    	for (int i=0;i<iPiecesX;i++){
	    		for (int j=0;j<iPiecesY;j++){
	    			// Counting is by grid index, not by where a piece is drawn, so a piece keeps
	    			// its side even while being dragged.
	    			p=i+iPiecesX*j;
	    			if (sPiece[p].isVisible()){ 
	    				if (i<h){
	    					c1++;
	    				}else{
	    					c2++;
	    				}
	    			}
	    		}
	    	}
	    	
	        // When both halves are empty, the first player who is no longer chewing wins; 3 (a
	        // draw) is chosen only if both are still chewing.
	        if (c1==0 && c2==0){
	        	if (!bEat1){
	        		win=1;
	        	}else if (!bEat2){
	        		win=2;
	        	}else{
	        		win=3;
	        	}
	        }
	        
	        // A player wins when their own half is empty and they have finished chewing, whatever
	        // the other half holds.
	        if (c1==0 && c2>0 && !bEat1) win=1;
	        if (c1>0 && c2==0 && !bEat2) win=2;
	        
	    	if (win!=0) showFinish(win);	    	
	    }
    }
    
    private Text winShadow, winText;
    
    /**
     * Ends the round and shows the result text: win 1 centres it in the left quarter, win 2 in the
     * right quarter, and any other value centres it on screen as a draw.
     */
    private void showFinish(int win){
    	int x, y=(int) MAXY/2;
    	float t;

    	float fs=SIZE/5;
    	String txt;
    	
    	// Set before anything else, so from here every touch handler and the chewing timers treat
    	// the round as over.
    	iPlay=1000;
    	
    	switch (win){
    	case 1:
    		x=(int) MAXX/4;
    		txt=activity.getString(R.string.winner);

    		sFace2up.setVisible(false);
    		sFrown2.setVisible(true);
    		if (bSounds){
    			Resources.getInstance().sndWin1.play();
    		}
    		break;
    	case 2:
    		x=(int) (MAXX-MAXX/4);
    		txt=activity.getString(R.string.winner);
    		
    		sFace1up.setVisible(false);
    		sFrown1.setVisible(true);
    		if (bSounds){
    			Resources.getInstance().sndWin2.play();
    		}
    		break;
    	default:
    		x=(int) MAXX/2;
    		txt=activity.getString(R.string.draw);
    		// The call from startGame passes 0, which takes this branch only to build the text,
    		// without playing the draw sound.
    		if (win!=0){
    			if (bSounds){    				
    				Resources.getInstance().sndDraw.play();
    			}
    		}
    		break;
    	}
    	
		// Drops the last finish's texts (null on the first call, which detaches nothing).
		detachChild(winShadow);
		detachChild(winText);
		winShadow = new Text(x, y, Resources.getInstance().fnt64, txt, vbom);
		// Half the text width; subtracting it from x centres the text on x.
		t=winShadow.getWidth()/2;
		winShadow.setColor(Color.BLACK);
		winShadow.setAlpha(0.5f);
		winShadow.setVisible(true);

		// The translucent black copy sits SIZE/5 to the right and below, as a drop shadow.
		winShadow.setPosition(x-t+fs, y+fs);

		attachChild(winShadow);
        
		winText= new Text(x, y, Resources.getInstance().fnt64, txt, vbom);
		winText.setColor(Color.WHITE);
		winText.setVisible(true);
    	
		// A draw is shown in cyan instead of white.
		if (win==3) winText.setColor(Color.CYAN);    		

		// Only a real winner gets particles, spread over the text's own rectangle.
		if (win==1 | win==2) addParticles(x-t,y,winText.getWidth(),winText.getHeight());

		winText.setPosition(x-t, y);

		attachChild(winText);    	
    }
    
    /**
     * Relies on showFinish having run at least once, since winText and winShadow start out null.
     */
    private void hideFinish(){
		winText.setVisible(false);
    	winShadow.setVisible(false);
    }
    
	/**
	 * Returns a whole number from min up to max-1, so (0, 360) gives 0 to 359.
	 */
	private int getrandom(int min, int max){
		return (int)(Math.random() * (max - min) + min);
	}
    
    /**
     * Covers the winner text with 11 columns and 3 rows of emitters, 33 in all. Each system emits
     * at most one white chip an eleventh of the text wide and a third as tall. The chip fades to
     * transparent over 1.2 s at a fixed random angle.
     */
    public void addParticles(float x, float y, float width, float height){
		int iMax=11;
		float w=width/iMax;
		float h=height/3;
		int iTimePart=3;
		
		// Speeds scale with SIZE; vertical speeds range from -spd to 2*spd, so chips lean towards
		// positive y.
		float spd=SIZE*3;
		
	    final float minVx=-spd;
	    final float maxVx=spd;
	    final float minVy=-spd;
	    final float maxVy=spd*2;

		IEntityFactory<Rectangle> recFact = new IEntityFactory<Rectangle>(){
			@Override
			public Rectangle create(float pX, float pY) {
				final Rectangle rect = new Rectangle(pX, pY, w, h, vbom);
				rect.setColor(Color.WHITE);            	
				return rect;
			}
		};

		final PointParticleEmitter pe[]=new PointParticleEmitter[iMax*3];
		final ParticleSystem ps[]=new ParticleSystem[iMax*3];

        for (int i=0;i<iMax;i++){
        	for (int j=0;j<3;j++){
        		int p=i+j*iMax;
	        	pe[p] = new PointParticleEmitter(i*w+x,j*h+y);
	        	// The rate of 500 per second and the limit of 1 particle mean each system emits a
	        	// single chip almost at once.
	        	ps[p] = new ParticleSystem<Rectangle>(recFact, pe[p], 500, 500, 1);
	        	ps[p].addParticleInitializer(new VelocityParticleInitializer<Rectangle>(minVx, maxVx, minVy, maxVy));
	        	
				int a=getrandom(0, 360);
	        	ps[p].addParticleModifier(new AlphaParticleModifier<Rectangle>(0, 0.4f*iTimePart, 1, 0));
	        	// Rotating from a to a holds the chip at the one random angle for the whole 3 s.
	        	ps[p].addParticleModifier(new RotationParticleModifier<Rectangle>(0, iTimePart,a,a));
	        	attachChild(ps[p]);
        	}
        }	    
        
	    // Fires once after 3 s, removes all 33 systems and sets iPlay to 2000, after which a
	    // release on either half returns to the menu.
	    engine.registerUpdateHandler( new TimerHandler( 3.0f, new ITimerCallback() {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	        	pTimerHandler.reset();
	        	engine.unregisterUpdateHandler(pTimerHandler);
	        	iPlay=2000;
	        	for (int i=0;i<iMax;i++){
	        		for (int j=0;j<3;j++){
	        			int p=i+j*iMax;
	        			ps[p].detachSelf();
	        		}
	        	}
	        }
	    })); 		
    }
    
	/**
	 * On release or when the pointer leaves, drops whatever piece is held on the touched half; a
	 * touch exactly on the centre line is not handled.
	 */
	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent e) {
		float fx=e.getX();
		float m2=MAXX/2;

		if (e.isActionUp() || e.isActionOutside()){
	    	if (fx<m2){
	    		resetPieces(1);
	    		return true;
	    	}else if (fx>m2){
	    		resetPieces(2);
	    		return true;
	    	}
		}		
		return false;
	}
	
	/**
	 * Index of the piece each player is holding, or -1 when none is held.
	 */
	private int iSelected1=-1, iSelected2=-1;
	
	/**
	 * Returns the given side's pieces to normal size and z index 0, re-sorts so the change takes
	 * effect, and clears that side's selection.
	 */
	private void resetPieces(int iSide){
		int p, h=iPiecesX/2;
		for (int i=0;i<iPiecesX;i++){
			for (int j=0;j<iPiecesY;j++){
				p=i+iPiecesX*j;
				if (iSide==1 && (i<h)){
            		sPiece[p].setScale(1.0f);
					sPiece[p].setZIndex(0);
				}
				if (iSide==2 && (i>=h)){
            		sPiece[p].setScale(1.0f);
					sPiece[p].setZIndex(0);
				}
			}
		}
		Scenes.gamescene.sortChildren(true);
		if (iSide==1) iSelected1=-1;
		if (iSide==2) iSelected2=-1;		
	}
	
    /**
     * For a 960 by 540 screen, a piece (r) is about 66.7 wide, fLimitX1 about 26.7 and fLimitX2
     * about 866.7; the mouth band runs from 210 to 330.
     */
    private void createTouchAreas(){
		float r=SIZE*20/iPiecesX;
		float m2=MAXX/2;
		float r2=r/2;
		float fLimitX1=SIZE*4/3;
		float fLimitX2=MAXX-(SIZE*4/3)-r;

		float fMouthBegin=(MAXY/2)-(SIZE*3);
		float fMouthEnd=fMouthBegin+SIZE*6;
		
		// 1/2 Side1 area ----------------------------------------------------
		rect1 = new Rectangle(0,0,m2-r2,MAXY,vbom){
			 // Handles player 1's half: ignores input before play and after the finish, returns to
			 // the menu on release once iPlay is 2000, and otherwise moves the held piece.
			 @Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				float fx=pSceneTouchEvent.getX();
				float fy=pSceneTouchEvent.getY();
                float wx=fx-r2;
                float wy=fy-r2;

				if (iPlay<100){
	                return false;
				}else if (iPlay==2000){
					if (pSceneTouchEvent.isActionUp()) back();
					return false;
				}else if (iPlay==1000){
	                return false;
                }else{

                    if (pSceneTouchEvent.isActionMove()){
	                	// Moving the piece by half its size from the finger keeps it under the
	                	// finger; moves that would take it left of fLimitX1 are skipped, so it
	                	// stops at the face.
	                	if (iSelected1>=0 && wx>fLimitX1 && !bEat1){
                    		sPiece[iSelected1].setPosition(wx, wy);
	                        rectShadow1.setPosition(wx,wy-r2);
                    	}

                    	if (iSelected1>=0){	                    		
                    		wx=sPiece[iSelected1].getX();
	                        wy=sPiece[iSelected1].getY();
	                        // Opens the mouth when the piece is within two piece widths of
	                        // fLimitX1 inside the band: with the numbers above, when its x is
	                        // below 160.
	                        if (wx<fLimitX1+(r2*4) && wy>fMouthBegin && wy<fMouthEnd && !bEat1){
	                        	sFace1open.setVisible(true);
	                        	sFace1.setVisible(false);
	                        }else if (!bEat1){
	                        	sFace1open.setVisible(false);
	                        	sFace1.setVisible(true);
	                        }
	                        // Swallows the piece when it is within half a piece width: x below 60
	                        // in the example.
	                        if (wx<fLimitX1+r2 && wy>fMouthBegin && wy<fMouthEnd && !bEat1){
	                        	sPiece[iSelected1].setVisible(false);
	                        	// Hidden pieces are also moved off-screen; resetCake brings them
	                        	// back.
	                        	sPiece[iSelected1].setPosition(-MAXX,0);
	                        	rectShadow1.setVisible(false);
	                        	setEating1();
	                        	iSelected1=-1;
	                        }
	                    }                    	
                    }

                    // Releasing anywhere on this half drops the held piece and hides the shadow;
                    // the face is reset only if player 1 is not chewing.
                    if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionOutside()){
                    	resetPieces(1);
                		rectShadow1.setVisible(false);
                		if (!bEat1){
                			sFace1open.setVisible(false);
                			sFace1.setVisible(true);
                		}
                		return true;
	                }
                	
                	return false;
                }
			}
		};
		// Fully transparent but still registered, so it catches touches without being seen.
		rect1.setAlpha(0);
		registerTouchArea(rect1);
		attachChild(rect1);
		
		// 1/2 Side2 area ----------------------------------------------------
		rect2 = new Rectangle(m2+r2,0,MAXX,MAXY,vbom){
			 // Mirror of the player 1 handler, with bounds flipped towards the right edge.
			 @Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				if (iPlay<100){
                	return false;
				}else if (iPlay==2000){
					if (pSceneTouchEvent.isActionUp()) back();
					return false;
				}else if (iPlay==1000){
                	return false;
                }else{
					float fx=pSceneTouchEvent.getX();
					float fy=pSceneTouchEvent.getY();
	                float wx=fx-r2;
	                float wy=fy-r2;
	
	                if (pSceneTouchEvent.isActionMove()){
	                	// Player 2's pieces stop at fLimitX2 from the left, so they cannot overlap
	                	// the right-hand face.
	                	if (iSelected2>=0 && wx<fLimitX2 && !bEat2){
                    		sPiece[iSelected2].setPosition(wx,wy);
	                        rectShadow2.setPosition(wx,wy-r2);
                    	}
	
	                	if (iSelected2>=0){
	                		wx=sPiece[iSelected2].getX();
	                        wy=sPiece[iSelected2].getY();
	                        // With the example numbers the mouth opens when the piece's x is above
	                        // about 733 and the piece is swallowed above about 833.
	                        if (wx>fLimitX2-(r2*4) && wy>fMouthBegin && wy<fMouthEnd && !bEat2){
	                        	sFace2open.setVisible(true);
	                        	sFace2.setVisible(false);
	                        }else if (!bEat2){
	                        	sFace2open.setVisible(false);
	                        	sFace2.setVisible(true);
	                        }
	                        if (wx>fLimitX2-r2 && wy>fMouthBegin && wy<fMouthEnd && !bEat2){
	                        	sPiece[iSelected2].setVisible(false);
	                        	rectShadow2.setVisible(false);
	                        	sPiece[iSelected2].setPosition(MAXX*2,0);	                        	
	                        	setEating2();
	                        	iSelected2=-1;
	                        }
	                    }
	                }
	
	                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionOutside()){
	                	resetPieces(2);
                		rectShadow2.setVisible(false);
                		if (!bEat2){
                			sFace2open.setVisible(false);
                			sFace2.setVisible(true);
                		}
	                	return true;
	                }				
				}
        		return false;
			}
        };
        rect2.setAlpha(0);
        registerTouchArea(rect2);
        attachChild(rect2);
		
    }
    
	// pieces & sections ========================================================

    private void resetCake(){
    	// Uses the same grid formula as createCake, so every piece returns to the cell it was
    	// created in.
    	float w=SIZE*20, h=w, xs=(MAXX-w)/2, ys=(MAXY-h)/2, wp,hp;
        wp=SIZE*20/iPiecesX;
        hp=wp;

        for (int i=0;i<iPiecesX;i++){
        	for (int j=0;j<iPiecesY;j++){
                float x=xs+i*wp;
                float y=ys+j*hp;
                int p=i+iPiecesX*j;
                
                sPiece[p].setPosition(x, y);
                sPiece[p].setVisible(true);
        	}
        }
    }
    
    private void createCake(){
    	float w=SIZE*20, h=w, xs=(MAXX-w)/2, ys=(MAXY-h)/2, wp,hp;
        // Sized to the grid, 36 sprites for 6 by 6; any index computed as i+iPiecesX*j stays in
        // range.
        sPiece= new Sprite[iPiecesX*iPiecesY];

        wp=SIZE*20/iPiecesX;
        hp=wp;

        // Shadows are 1.4 times a piece and sit at z 49, just under a held piece at 50.
        float ws=wp*1.4f,hs=hp*1.4f;
		rectShadow1= new Rectangle(0,0,ws,hs,vbom);
		rectShadow1.setZIndex(49);
		rectShadow1.setColor(COL_DKGRAY);
		rectShadow1.setAlpha(0.35f);
		rectShadow1.setVisible(false);
        attachChild(rectShadow1);

		rectShadow2= new Rectangle(0,0,ws,hs,vbom);
		rectShadow2.setZIndex(49);
		rectShadow2.setColor(COL_DKGRAY);
		rectShadow2.setAlpha(0.35f);
		rectShadow2.setVisible(false);
        attachChild(rectShadow2);
    	
		int iPiece;
		float x,y;
        // Splits the cake image into iPiecesX columns and iPiecesY rows of tiles.
        final ITiledTextureRegion itrPieces=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(Resources.getInstance().btaCake[1], activity, "cake1.png", 0, 0, iPiecesX, iPiecesY);        
        for (int i=0;i<iPiecesX;i++){
        	for (int j=0;j<iPiecesY;j++){
                x=xs+i*wp;
                y=ys+j*hp;

                iPiece=i+iPiecesX*j;
                // The tile index matches the piece index, set just before the sprite is built from
                // the region.
                itrPieces.setCurrentTileIndex(iPiece);

                final float w2=wp/2;
                final float h2=hp/2;

                // Copied into a final local so the anonymous handler below knows which piece it
                // belongs to.
                final int sel=iPiece;
                
        		sPiece[iPiece] = new Sprite(x,y,wp,hp,itrPieces, vbom){
        			@Override
        			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
        				float fx=pSceneTouchEvent.getX();
        				float fy=pSceneTouchEvent.getY();
        				float m2=MAXX/2;

        				// Pieces can be picked only during play, iPlay from 100 up to but not
        				// including 1000.
        				if (iPlay<100 || iPlay>=1000) {
    	                	return false;
    	                }

        				// Only a press selects; the side is decided by where the finger is, and a
        				// chewing player cannot pick.
        				if (pSceneTouchEvent.isActionDown()){
        					// Side 1
        					if (fx<m2 && !bEat1){
                    			resetPieces(1);
            	                rectShadow1.setVisible(true);
            	                // The shadow is placed one piece height above the finger, matching
            	                // the offset the drag handlers use.
            	                rectShadow1.setPosition(fx-w2, fy-h2*2);

                                // The held piece is enlarged and raised to z 50 so it is drawn
                                // above the rest of the cake.
                                sPiece[sel].setScale(1.25f);
                                sPiece[sel].setZIndex(50);
    	                		iSelected1=sel;
    	                        Scenes.gamescene.sortChildren(true);

    	                        return true;

        					// Side 2
        					}else if (fx>m2 && !bEat2){
                    			resetPieces(2);
            	                rectShadow2.setVisible(true);
            	                rectShadow2.setPosition(fx-w2, fy-h2*2);

                                sPiece[sel].setScale(1.25f);
                                sPiece[sel].setZIndex(50);
    	                		iSelected2=sel;
    	                        Scenes.gamescene.sortChildren(true);

    	                        return true;
    				        }
        				
        					return false;
        				}
        				
        				return false;
                	}
        		};
                
                registerTouchArea(sPiece[iPiece]);
                attachChild(sPiece[iPiece]);
            }
        }
    }

    // Lights ------------------------------------------------------------

    private Rectangle rectLightBack;
    /**
     * Must be declared before rectLight, whose initializer sizes the array from it.
     */
    private int iMaxLights=11;
    private Rectangle rectLight[] = new Rectangle[iMaxLights];
    /**
     * Instance field initializers run before the constructor body, so these colours are ready when
     * createCake and drawLights use them.
     */
    final Color COL_GRAY=new Color(0.45f,0.45f,0.45f);
    final Color COL_DKGRAY=new Color(0.25f,0.25f,0.25f);
    
    private void drawLights(){
    	float py2;
    	float m2=MAXX/2,y2=MAXY/2,fb,fs,hs;

    	// The panel spans the middle half of the screen; with MAXX 960 the step fs is about 36.9
    	// and each light is four fifths of a step wide.
    	fs=m2/(iMaxLights+2);
    	fb=(m2/2)+fs;
    	
		rectLightBack = new Rectangle(m2/2,y2,m2,SIZE*4,vbom);
		rectLightBack.setColor(COL_GRAY);
		rectLightBack.setZIndex(100);
		attachChild(rectLightBack);

		
        for (int i=0;i<iMaxLights;i++){
        	hs=SIZE/2;
        	py2=y2+(hs);
        	rectLight[i] = new Rectangle(fb,py2,4*fs/5,SIZE*3,vbom);
        	rectLight[i].setColor(Color.BLACK);
        	rectLight[i].setZIndex(100);
    		attachChild(rectLight[i]);        	
    		fb+=fs;
        }		    
    }
    
    /**
     * Showing resets every light to opaque black, which also clears the colours of the previous
     * round.
     */
    private void showLights(boolean b){
    	int i;
    	rectLightBack.setVisible(b);    	
    	if (b) rectLightBack.setAlpha(1f);
    	for (i=0;i<iMaxLights;i++){
    		rectLight[i].setVisible(b);
    		if (b) {
    			rectLight[i].setAlpha(1f);
    			rectLight[i].setColor(Color.BLACK);
   			}
    	}
    }

    private void hideLights(){
	    final long l=getTime();
    	// Waits 300 ms, then lowers the alpha by 0.1 every 0.1 s; after roughly eleven steps it
    	// turns negative, the lights are hidden and the timer unregisters itself.
    	engine.registerUpdateHandler( new TimerHandler( 0.1f, true, new ITimerCallback() {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler) {
	    		float s=rectLightBack.getAlpha();
		        if (getTime()-l>300){
		        	s=s-0.1f;
		    		rectLightBack.setAlpha(s);
		        	for (int i=0;i<iMaxLights;i++){
		        		rectLight[i].setAlpha(s);
		        	}
		    		if (s<0){
		    			showLights(false);
			        	pTimerHandler.reset();
			        	engine.unregisterUpdateHandler(pTimerHandler);
		    		}
		        }
	        }
	    })); 
    	
    }
    
    private void drawLine(){
    	float y;
    	lnHalf=new Line[11];
    	
    	// Splits the height into 21 equal parts and draws the even ones, giving 11 dashes; with
    	// MAXY 540 the last runs from about 514 to 540.
    	y=MAXY/21;
        for (int i=0;i<=10;i++){
            lnHalf[i]=new Line(MAXX/2,i*y*2,MAXX/2,(i*y*2)+y,vbom);
            lnHalf[i].setColor(Color.BLACK);
            lnHalf[i].setAlpha(0.75f);
            attachChild(lnHalf[i]);
    	}
    }

	private void createHUD(){
		float x=MAXX/6,y=MAXY/2;
        gameHUD=new HUD();
        
    	// The initial text's length sets how many characters setText can show later, so every
    	// message must fit in 18 characters.
    	txtMessage1= new Text(x,y,Resources.getInstance().fnt64,"sprite 1234567890.",vbom);
        txtMessage1.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
        txtMessage1.setColor(Color.WHITE);
        // The two messages are turned in opposite directions so each reads upright for the player
        // on its side.
        txtMessage1.setRotation(90);
        gameHUD.attachChild(txtMessage1);
        
    	txtMessage2= new Text(x*5,y,Resources.getInstance().fnt64,"sprite 1234567890.",vbom);
        txtMessage2.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
        txtMessage2.setColor(Color.WHITE);
        txtMessage2.setRotation(-90);
        gameHUD.attachChild(txtMessage2);
        
        gameHUD.setVisible(false);
        
        camera.setHUD(gameHUD);
	}
	
	/**
	 * Shows text at full opacity; after 2 s it fades by 0.1 every 0.25 s, and at 4 s it is cleared
	 * and the timer unregisters itself.
	 */
	private void setMessage1(final String txt){
        // The shared timestamp restarts the fade for any older timer still running for this text.
        lMessage1=getTime();
        txtMessage1.setAlpha(1);
        txtMessage1.setText(txt);

	    engine.registerUpdateHandler( new TimerHandler( 0.25f, true, new ITimerCallback() {
	       @Override
	       public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (getTime()-lMessage1>2000){
	               float f=txtMessage1.getAlpha()-0.1f;
	               if (f<=0) f=0;
	               txtMessage1.setAlpha(f);
	               if (getTime()-lMessage1>4000){
	                   txtMessage1.setAlpha(0);
	                   lMessage1=0;
	                   pTimerHandler.reset();
	                   engine.unregisterUpdateHandler(pTimerHandler);
	               }
	            }
	        }
	    })); 
	}
    
    /**
     * Same fade cycle as setMessage1, for player 2's message.
     */
    private void setMessage2(final String txt){
        lMessage2=getTime();
        txtMessage2.setAlpha(1);
        txtMessage2.setText(txt);
    
	    engine.registerUpdateHandler( new TimerHandler( 0.25f, true, new ITimerCallback() {
	       @Override
	       public void onTimePassed(final TimerHandler pTimerHandler) {
	        	if (getTime()-lMessage2>2000){
	               float f=txtMessage2.getAlpha()-0.1f;
	               if (f<=0) f=0;
	               txtMessage2.setAlpha(f);
	               if (getTime()-lMessage2>4000){
	                   txtMessage2.setAlpha(0);
	                   lMessage2=0;
	                   pTimerHandler.reset();
	                   engine.unregisterUpdateHandler(pTimerHandler);
	               }
	            }
	        }
	    })); 
	}
}
