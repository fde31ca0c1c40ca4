/*
 * Runs the player each frame against a tile map. It applies gravity and forward speed, probes the
 * tiles ahead and below to choose between falling, standing on floor, grinding rails and following
 * slopes, and calls die() on fatal contacts. update() drives all of this; it also scrolls the tile
 * map and background so the player stays inside fixed screen bands, and it publishes the shift in
 * the static scrollX and scrollY. launch(), triggerJump() and bounceOff() set velocity, flags and
 * animation states that update() then reads, and handleCollision() lets certain actors serve as
 * rails. reset() must run before update(), because it sets the start pose and the timer used for
 * periodic speed changes.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * Player character: rolls along the level, jumps, grinds rails and slides down slopes.
 */
public final class Player extends Actor {

	/**
	 * Multiplies currentSpeed when update() computes horizontal velocity, and scales the fixed
	 * drift while dying.
	 */
	private float speedScale = 1.0f;
	/**
	 * Set on every contact with floor, rail, sloped ground or an actor rail, and cleared when the
	 * tile below is empty or a bounce starts; triggerJump() uses it to choose between a bounce and
	 * a mid-air trick.
	 */
	private boolean onSurface;
	/**
	 * Cleared when a trick starts and restored by onAnimationEvent() for a trick state; while it
	 * is false, the trick pose is not replaced by the fall pose and the early landing pose is
	 * suppressed.
	 */
	private boolean canJump = true; // can jump
	private boolean jumping;
	/**
	 * Each frame, update() pulls currentSpeed toward this value with Tools.approach; reset() sets
	 * it to 0, launch() and triggerJump() set it to 3, and a finished level sets it to 6.
	 */
	public int targetSpeed;	// target speed
	public float currentSpeed;	// current speed
	/**
	 * Scratch probe, reassigned several times per frame at different depths below the feet, so its
	 * value is only meaningful right after each assignment.
	 */
	private Tile tileAhead;
	/**
	 * Timestamp for the periodic speed changes on floor, boost floor and slow floor; reset() and
	 * launch() restart it.
	 */
	private long lastTimeMillis;
	/**
	 * Set by a bounce; the next frame on floor or slow floor with onSurface set costs 0.5 speed
	 * and clears it.
	 */
	private boolean boosted;
	/**
	 * Set by handleCollision() while another actor carries the player; it keeps grinding alive
	 * over empty tiles and blocks the fall and early landing poses.
	 */
	private boolean onActorRail;
	/**
	 * Written by findGroundPoint(): true only when the slope column under the player has zero
	 * height.
	 */
	private boolean onSlope;
    private boolean grounded;
	/**
	 * Set by the hop out of the start pose; it blocks tricks until the next surface contact clears
	 * it.
	 */
	private boolean stunned;
	/**
	 * Tilt passed to the spark effect; it is set per slope type in ground collision and reset to 0
	 * outside state 2.
	 */
	private float angle;
	/**
	 * Feeds Tools.cos when update() computes velocity.x; slopes and sloped rails set it to ±30 or
	 * ±45, and air and flat floor set it back to 0.
	 */
	private int rotationDegrees;
	private Tile groundTile;
	public boolean grinding;
	/**
	 * Pixels the world shifted this frame, horizontally and vertically; each is 0 when no scroll
	 * happened, and scrollY is negative when the view moves up.
	 */
	public static int scrollX;
	public static int scrollY;
	private GameWorld world;
	private DeathEffect deathEffect;
	
	private boolean wasAirborne;
	/**
	 * Marks that the slow-floor timer has already started, so the first frame on a slow floor only
	 * records the time.
	 */
	private boolean onSlowFloor;
	/**
	 * Recomputed while airborne; a trick is allowed only when nothing to land on lies within two
	 * tiles below.
	 */
	private boolean canTrick;
	
	/**
	 * Registers the animations in order; the state numbers used throughout (0 idle, 1 set by
	 * die(), 11 set by reset()) index these entries.
	 */
	public Player( GameWorld world )
	{
	
		type = 300;
		this.world = world;
		
		animation = new AnimationController(this);
		animation.addAnimation(AnimationId.IDLE, 500);
		animation.addAnimation(AnimationId.DEATH, 350);
		animation.addAnimation(AnimationId.BOOST, 300);
		animation.addAnimation(AnimationId.TRICK_1, 450);
		animation.addAnimation(AnimationId.TRICK_1, 450);
		animation.addAnimation(AnimationId.TRICK_2, 450);
		animation.addAnimation(AnimationId.TRICK_3, 450);
		animation.addAnimation(AnimationId.FALL, 500);
		animation.addAnimation(AnimationId.LAND, 350);
		animation.addAnimation(AnimationId.SLOPE_DOWN_30, 350);
		animation.addAnimation(AnimationId.SLOPE_UP_45, 350);
		animation.addAnimation(AnimationId.START, 700);
		animation.addAnimation(AnimationId.GRIND_1, 400);
		animation.addAnimation(AnimationId.GRIND_2, 400);
		animation.addAnimation(AnimationId.GRIND_2, 400);
		animation.addAnimation(AnimationId.GRIND_1, 400);
		animation.addAnimation(AnimationId.RAIL_UP_45, 400);
		animation.addAnimation(AnimationId.RAIL_DOWN_45, 400);
		animation.addAnimation(AnimationId.SLOPE_DOWN_45, 350);
		animation.addAnimation(AnimationId.SLOPE_UP_30, 350);
		animation.addAnimation(AnimationId.RAIL_UP_30, 400);
		animation.addAnimation(AnimationId.RAIL_DOWN_30, 400);
		// Triples the first frame of state 3 and stretches the first frames of states 8, 11 and 1
		// by 10000; for state 11, update() itself advances frame 0 to frame 1 once the player
		// moves forward.
		animation.frameTimes[3][0] *= 3;
		animation.frameTimes[8][0] *= 10000;
		animation.frameTimes[11][0] *= 10000;
		animation.frameTimes[1][0] *= 10000;
		position = new Point();
		velocity = new Point();
		boundsWidth = 60;
		boundsHeight = 13;
		bounds = new Camera(this, boundsWidth, boundsHeight);
		bounds.update(this, boundsWidth, boundsHeight);
	}
	/**
	 * Matches exactly the poses that ground collision sets for slopes (9, 18, 19, 10) and sloped
	 * rails (16, 17, 20, 21).
	 */
	public static boolean isSlopeOrRailState(int i) {
        return i == 9 || i == 18 || i == 19 || i == 10 || i == 16 || i == 20 || i == 21 || i == 17;
    }
	
	// State Checks
	private static boolean isTrickState(int i)
	{
		// Tricks are states 3 to 6, while triggerJump() only picks 4, 5 or 6.
		return i == 3 || i == 4 || i == 5 || i == 6;
	}

	public static boolean isGrindState(int i) {
        // The four grind poses chosen by playRandomGrind().
        return i == 12 || i == 13 || i == 14 || i == 15;
    }
	
	/**
	 * Puts the player into the start pose (state 11) at rest with a small downward velocity,
	 * clears every movement flag and restarts the speed timer.
	 */
	public final void reset()
	{
		velocity.y = 3.0f;
		targetSpeed = 0;
		currentSpeed = targetSpeed;
		
		angle = 0;
		grounded = false;
		onActorRail = false;
		onSurface = false;
		jumping = false;
		wasAirborne = false;
		boosted = false;
		
		world.resetPending = false;
		
		// Place the background vertically according to how far down the level the view is
        int percentBelowView = 100 - Mathf.percent(world.tileMap.offsetY + Constants.screenHeight, world.tileMap.height);
        Scroller background = world.background;
        // Interpolates the background between aligning its bottom with the screen bottom
        // (percentBelowView 0) and offset 0 (percentBelowView 100); for example, a screen 160
        // shorter than the background at 50 gives 160*50/100 - 160 = -80.
        background.offsetY = ((0) - (Constants.screenHeight - background.height)) * percentBelowView / 100 + (Constants.screenHeight - background.height);
        animation.setAnimation(11, false, 1);
		
		lastTimeMillis = System.currentTimeMillis();
	}
	
	/**
	 * Per-frame step, in this order: horizontal move with head-on checks, gravity and vertical
	 * tile response, landing prediction, fall-out check, slope ground snap, screen scrolling, then
	 * terrain speed; a state-1 player only drifts off screen.
	 */
	public final void update()
	{
		// State 1 is entered only through die(); the else branch handles the falling-off-screen
		// sequence.
		if(animation.currentState != 1)
		{
			// Scrolls wrt Player Speed
			velocity.x = (currentSpeed * speedScale) * Tools.cos(rotationDegrees);
			// The start pose holds frame 0 until forward motion begins, and launch() treats that
			// frame as "not yet started".
			if( velocity.x > 0 && animation.currentState == 11 && animation.currentFrame == 0 )
			{
				animation.currentFrame = 1;
			}
			
			// After the level ends, finishing waits until the sprite's left edge passes the right
			// screen edge; with sound on, it also waits for the win clip to stop, and all sounds
			// are stopped first.
			if( (GameState.levelFinished) && ( (position.x - animation.getWidth() /2) ) > Constants.screenWidth ){
				if (Mathf.soundEnabled) {
					com.renderedideas.platform.Sound clip;
					// Wait until the win sound has finished playing
					if (!(SoundManager.sounds != null && (clip = (com.renderedideas.platform.Sound) SoundManager.sounds.get(SoundId.win)) != null ? clip.isPlaying() : false)) {
						if (world.overlay != null) {
							world.overlay.dismiss();
						}
						if (Mathf.soundEnabled && SoundManager.sounds != null) {
							Object[] sounds = SoundManager.sounds.values();
							for (int i = 0; i < sounds.length; i++) {
								((com.renderedideas.platform.Sound) sounds[i]).stop();
							}
						}
						world.finishLevel();
						world.showLevelResults();
						world.state = GameWorld.LEVEL_FINISHED;
					}
				}
				else {
					world.finishLevel();
					world.showLevelResults();
					world.state = GameWorld.LEVEL_FINISHED;
				}
			}else {
				// Probes the tile at the front edge plus this frame's move, a quarter of the
				// height below centre. A rail kills the player when grounded or rising but is
				// passed when falling; a barrier kills only when grounded; a slope kills in state
				// 10; a spawn or checkpoint kills when floor lies under the feet; every other case
				// advances by velocity.x.
				Tile tile = world.tileMap.getTileAt(position.x + (bounds.right - bounds.left)/2.0f + velocity.x, position.y + bounds.getHeight()/4.0f);
				if (tile != null && (Tile.isRail(tile) || Tile.isLowRail(tile))) {
	                if(onSurface) {
	                    System.out.println("DIE3");
	                	die();
	                }
	                else if(velocity.y<0) //jumping
	                {
	                    System.out.println("DIE11");
	                	die();
	                }
	                else {
	                position.x += velocity.x;
	                }
	            } else if (tile != null && (Tile.isBarrierEdge(tile) || Tile.isBarrier(tile))) {
	                if(onSurface) {
	                    System.out.println("DIE10");
	                    die();
	                }
	                else {
	                position.x += velocity.x;
	                }
	            } else if (tile != null && Tile.isSlopeId(tile.id) && animation.currentState == 10) {
	                System.out.println("DIE8");
	                die();
	            } else if (tile != null && ((Tile.isSpawn(tile) || Tile.isCheckpoint(tile)))){
	                tileAhead = world.tileMap.getTileAt(position.x, bounds.bottom);
	            	if(tileAhead != null && Tile.isFloor(tileAhead)) {
		                System.out.println("DIE9");
	                	die();
	            	}
	            	else {
		                position.x += velocity.x;
	            	}
	            }
	            else {
	                position.x += velocity.x;
	            }
			}
			// die() above may have switched to state 1, so the rest of the movement is skipped
			// this frame.
			if(animation.currentState == 1 || world.state == GameWorld.LEVEL_FINISHED) {
				return;
			}
			
			// Gravity
			velocity.y += 0.4f;
			if (velocity.y > 4.0f)
				velocity.y = 4.0f;
			
			// Falling entirely below the screen is fatal.
			if(bounds.top > Constants.screenHeight ) {
                System.out.println("DIE4");
				die();
			}
			else{
			// Looks half a fall step below the feet to classify what the player is about to touch.
			tileAhead = world.tileMap.getTileAt(position.x, bounds.bottom + velocity.y / 2);
			
			// A tilt survives only in the launch state 2, and only while the tile below is empty
			// or ground.
			if(animation.currentState != 2)
				angle = 0 ;
			else if(!Tile.isEmpty(tileAhead) && !Tile.isGround(tileAhead))
				angle = 0;
			 
				 Tile t2 = tileAhead;
				 // Grinding ends when nothing under the feet is rail, rail joint or ground, unless
				 // an actor rail is carrying the player.
				 if(grinding && !onActorRail &&  
				 ( t2 == null || (!Tile.isRail(t2) &&
				 !Tile.isLowRail(t2) &&
				 !Tile.isRailJoint(t2)
				 &&
				 !Tile.isGroundId(t2.id)))
				 ) {
					 world.stopGrindSound();
					 Game.grindSoundActive = false;
					 System.out.println("Stop Grind Sound");
					 grinding =false;
				 }
			
			if (!isTrickState(animation.currentState))
				SoundManager.stop(SoundId.trick);
			
			// Landing
			if (onSurface) {
				// Any surface contact ends the stun from a start hop, and the idle pose clears
				// grounded.
				stunned = false;
				
				if ((animation.currentState == 0))
					grounded = false;
			}
			
			 {
				if (Tile.isEmpty(tileAhead)) {
					onSurface = false;
					// Trick states fall at a third of normal speed.
					if (isTrickState(animation.currentState))
						position.y += velocity.y / 3;
					else
						position.y += velocity.y ;
					
					// Slope and rail poses, landing, start and actor rail states are not replaced by
					// the fall pose; a trick is only replaced after canJump is restored.
					if (animation.currentState != 7 && animation.currentState != 8 && animation.currentState != 11 && !isSlopeOrRailState(animation.currentState) && !onActorRail && 
							(!isTrickState(animation.currentState) || (isTrickState(animation.currentState) && canJump)))
						animation.setAnimation(7, false, 1);
					
					 onActorRail = false;
				} else {
					// Ground and pipe tiles let the fall continue, and the slope ground collision
					// below snaps the player onto their surface.
					if (Tile.isGround(tileAhead) || Tile.isPipe(tileAhead)){
						position.y += velocity.y ;
					} else if (Tile.isFloor(tileAhead)) {
						// Floor forces idle unless launching, starting, dying or falling; a
						// falling pose switches to landing, then the centre snaps half the bounds
						// height above the tile top.
						if (animation.currentState != 2 && animation.currentState != 11 && animation.currentState != 1 && animation.currentState != 7)
							animation.setAnimation(0, false, -1);
						if(animation.currentState == 7 && velocity.y > 0) 
	                	{ //If falling then continue with the landing animation
	                		animation.setAnimation(8, false, 1);
	                	}
						// onSurface is set on every surface contact. triggerJump and launch depend on
						// it to tell a bounce from a mid-air trick.
						onSurface = true;
						jumping = false;
						bounds.update(this, boundsWidth, boundsHeight);
						position.y = tileAhead.position.y - bounds.getHeight()/2f;
					} else if (Tile.isRail(tileAhead)) {
						if(!isGrindState(animation.currentState))
							playRandomGrind();
						if(!grinding) {
							SoundManager.play(SoundId.grind);
							grinding=true;
						}
						world.sparks.spawn(position.x, bounds.bottom, world, animation.currentState, angle);
						onSurface = true;
						jumping = false;
						position.y = tileAhead.position.y - bounds.getHeight()/2f + Mathf.percentHeight(0.5f);
						
						
						if(animation.currentState == 14)
						{
							position.y += Mathf.percentHeight(1.0f);
						} 
						
					} else if (Tile.isLowRail(tileAhead)) {
						// Unlike rails, low rails start the sound, sparks and a random pose only
						// when entering a grind state, and seat the player 7% of a tile lower.
						if(!isGrindState(animation.currentState)) {
							SoundManager.play(SoundId.grind);
							world.sparks.spawn(position.x, bounds.bottom, world, animation.currentState, angle);
							grinding=true;
							playRandomGrind();
						}
						onSurface = true;
						jumping = false;
						position.y = tileAhead.position.y - bounds.getHeight()/2f + Mathf.percentOf(7, TileSize.size);
					} else if (!Tile.isBarrier(tileAhead) && Tile.isPassable(tileAhead)) {
						position.y += velocity.y ;
					}
				}
			}
			
			// Slope collision
			if (Tile.isEmpty(tileAhead)) 
			{
				// Looks one tile below this frame's fall step: a landable tile there while
				// descending starts the landing pose early; if that tile is empty too, a second
				// tile down decides canTrick.
				Tile tileCheck = world.tileMap.getTileAt(position.x, bounds.bottom + velocity.y + TileSize.size);
				// Surface one tile below and moving down: start the landing pose early. Otherwise
				// look two tiles below; trick jumps are only allowed (canTrick) when nothing to
				// land on lies within two tiles.
				if (!Tile.isEmpty(tileCheck) && (Tile.isFloor(tileCheck) || Tile.isLowRail(tileCheck) || Tile.isRail(tileCheck) || Tile.isHazard(tileCheck)) && animation.currentState != 8 && canJump &&
						!onActorRail&& !(velocity.y < 0 ) ) 
				{ //about to land on base tiles, play the landing animation
					animation.setAnimation(8, false, 1);

				} 
				else if (Tile.isEmpty(tileCheck))
				{
					// Check if gap enlarges
					tileCheck = world.tileMap.getTileAt(position.x, bounds.bottom + velocity.y + (TileSize.size << 1));
					if (!Tile.isEmpty(tileCheck) && (Tile.isFloor(tileCheck) || Tile.isLowRail(tileCheck) || Tile.isRail(tileCheck) || Tile.isHazard(tileCheck)))
						canTrick = false;
					else
						canTrick = true;
				}
			}
			
			// Refreshes bounds after the vertical move so the fall-out probe uses the new feet
			// position.
			bounds.update(this, boundsWidth, boundsHeight);
			// Fall out check
			Tile t = world.tileMap.getTileAt(position.x, bounds.bottom);
			// After the move, a platform under the feet snaps the player onto it; a block kills
			// unless an up slope sits to the right at centre height, in which case the player
			// stands against that slope; a hazard or barrier always kills.
			if (!Tile.isEmpty(t))
			{
				if (!Tile.isHazard(t) && !Tile.isBarrier(t))
				{
					if (Tile.isPlatform(t))
						position.y = t.position.y - bounds.getHeight()/2f;
					else if (Tile.isBlock(t))
					{
						// Stand on an adjacent up-slope if there is one
						Tile tSide = world.tileMap.getTileAt(bounds.right, position.y);
						if (tSide != null && (Tile.isSlopeUp30(tSide) || Tile.isSlopeUp45(tSide)))
							position.y = tSide.position.y + TileSize.size - 1.0f - (animation.getHeight()/2);
						else
						{
	                        System.out.println("DIE13");
							die();
						}
					}
				}
				else
				{
                    System.out.println("DIE12");
					die();
				}
			}
			}
			
			// Stop here if dying
			if (animation.currentState == 1)
			{
				return;
			}

			// Update bounds
			bounds.update(this, boundsWidth, boundsHeight);
			
			// Update Ground Tile
			groundTile = world.tileMap.getTileAt(position.x, bounds.bottom-1);
			
			// Ground Collision
			groundCheck:
			if (groundTile != null && (Tile.isGround(groundTile) || Tile.isPipe(groundTile)))
			{
			
				// A pipe is only lethal from the side, detected as a block tile at the right edge
				// at centre height.
				if  (Tile.isPipe(groundTile))
				{
					//Pipe tile collision with the side(only detects collision when player hits from side)		
					Tile tileRight = world.tileMap.getTileAt(bounds.right, position.y);
					if (tileRight != null && Tile.isBlock(tileRight) )
                    {
                        System.out.println("DIE14");
                        die();
                        break groundCheck;
                    }
					groundTile = world.tileMap.getTileAt(position.x, bounds.bottom-1);
					if (groundTile == null || !Tile.isGround(groundTile) && !Tile.isPipe(groundTile))
						break groundCheck;
				}
				// Surface height under the centre, used only when the player has sunk below
				// standing height.
				Point ground = findGroundPoint(position.x, bounds.bottom-1);
				
				if (position.y > ground.y - animation.getHeight()/2)
				{
					// On the flat part of a slope the player is set idle and sunk 4 px instead of
					// being given a slope pose.
					if(onSlope)
					{
						animation.setAnimation(0, false, -1) ;
						position.y = ground.y - animation.getHeight()/2 + 4.0f ;
					}
					else {
						position.y = ground.y - animation.getHeight()/2 ;
						
						// While rising, the player is snapped but the slope pose, grind start and
						// onSurface are all skipped by leaving the labelled block.
						if(velocity.y < 0  ) {
							break groundCheck;
						}
						
						Tile tile = groundTile;
						
						// Down slopes get positive rotation, which lowers velocity.x through the
						// cosine, and up slopes get negative rotation; sloped rails change
						// rotation and pose but leave angle as it was.
						if (Tile.isSlopeDown30(tile)) 
						{
							rotationDegrees = 30;
							angle =25;
							animation.setAnimation(9, false, -1);
							
						} else if (Tile.isSlopeDown45(tile)) {
							
							rotationDegrees = 45;
							angle=45;
							animation.setAnimation(18, false, -1);
							
						} else if (Tile.isSlopeUp30(tile)) {
							rotationDegrees = -30;
							angle =-25;
							animation.setAnimation(19, false, -1);
							
						} else if (Tile.isSlopeUp45(tile)) {
							rotationDegrees = -45;
							angle=-45;
							animation.setAnimation(10, false, -1);
						}
						else if (Tile.isRailUp45(tile))
						{
							rotationDegrees = -45;
							animation.setAnimation(16, false, -1);
						}
						else if (Tile.isRailDown45(tile))
						{
							rotationDegrees = 45;
							animation.setAnimation(17, false, -1);
						}
						else if (Tile.isRailDown30(tile))
						{
							rotationDegrees = 30;
							animation.setAnimation(21, false, -1);
						}
						else if (Tile.isRailUp30(tile))
						{
							rotationDegrees = -30;
							animation.setAnimation(20, false, -1);
						}
						// Landing on a sloped rail starts grinding once, with sparks tilted along
						// the rail direction.
						if(!grinding && (Tile.isRailDown45(groundTile)|| Tile.isRailDown30(groundTile)
									||Tile.isRailUp30(groundTile) || Tile.isRailUp45(groundTile) ))
						{		//Grind sound and sparks when landing on a sloped rail
							SoundManager.play(SoundId.grind);
							Tile tg=groundTile;
							world.sparks.spawn(position.x, bounds.bottom, world, animation.currentState
								, Tile.isRailUp45(tg)?-45.0f:Tile.isRailDown45(tg)?45.0f
									:Tile.isRailDown30(tg)?30.0f :Tile.isRailUp30(tg)?-30.0f
									: 0.0f );
							grinding=true;}
						// Extra per-type sink, as a percentage of sprite height, applied after the
						// standing snap.
						if (Tile.isSlopeDown30(tile))
						{
							position.y += Mathf.percentOf(10, animation.getHeight());
						}
						else if (Tile.isSlopeDown45(tile))
						{
							position.y += Mathf.percentOf(11, animation.getHeight());
						}
						else if (Tile.isSlopeUp30(tile))
						{
							position.y += Mathf.percentOf(3, animation.getHeight());
						}
						else if (Tile.isRailDown30(tile))
						{
							position.y += Mathf.percentOf(3, animation.getHeight());
						}
					}
					onSurface = true;
					jumping = false;
					
				}	
				
				// A flat grind pose carried onto a descending rail is replaced by the fall pose.
				if(isGrindState(animation.currentState) && (Tile.isRailDown30(groundTile) || Tile.isRailDown45(groundTile)))
				{
					animation.setAnimation(7, false, -1);
				}
				
			}
			
			scrollX = 0;
			if (GameState.levelFinished)
				targetSpeed = 6;
			else
			{
				// Holds the player at 15% of screen width until the map's right end. The excess
				// becomes map scroll, and the background moves half the speed with a minimum of 1
				// px; for example, limit 36 and x 40 give scrollX 4, and speed 5 moves the
				// background 2.
				int playerScreenXLimit = Mathf.percentWidth(15.0f);
				if (position.x > playerScreenXLimit && world.tileMap.offsetX < world.tileMap.width - Constants.screenWidth )
				{
					// Scroll forward world layer 1 wrt player
					int px = (int) (currentSpeed / 2);
					if (px == 0)
						px = 1;
					Scroller background = world.background;
					background.offsetX += px;
					scrollX = (int) (position.x - playerScreenXLimit);
					position.x = playerScreenXLimit;
					world.tileMap.scroll(scrollX, 0.0f);
				}
			}
			
			// Scroll Y
			int upperLine = Mathf.percentHeight(30.0f);
			int lowerLine = Mathf.percentHeight(60.0f);
			scrollY = 0;
			// Keeps the player between 30% and 60% of screen height by moving the excess into map
			// and background scroll, stopping at the map's top and bottom.
			if (position.y > lowerLine && world.tileMap.offsetY < world.tileMap.height - Constants.screenHeight)
			{
				scrollY = (int) (position.y - lowerLine);
				position.y = lowerLine;
				
				world.background.scrollVertical(scrollY);
				world.tileMap.scroll(0.0f, scrollY);
			}
			else if (position.y < upperLine&& world.tileMap.offsetY>0)
			{
				scrollY = (int) (position.y - upperLine);
				position.y = upperLine;
				
				world.background.scrollVertical(scrollY);
				world.tileMap.scroll(0.0f, scrollY);
			}
			
			// Terrain speed rules probe a full fall step below; every branch except the first
			// slow-floor frame ends by pulling currentSpeed toward targetSpeed.
			tileAhead = world.tileMap.getTileAt(position.x, bounds.bottom + velocity.y); 
			// Speed on Terrain
			if (tileAhead == null) // Air
			{
				rotationDegrees = 0;
				onSlowFloor = false;
				currentSpeed = Tools.approach(currentSpeed, targetSpeed, 6.0f);
			}
			else if ((Tile.isFloor(tileAhead)))
			{
				rotationDegrees = 0;
				// Decelerate every 3 seconds
				if (System.currentTimeMillis() - lastTimeMillis > 3000)
				{
					// On plain floor, speed drops 0.5 once per 3 s, and a pending bounce boost
					// costs another 0.5 on contact.
					currentSpeed -= 0.5f;
					lastTimeMillis = System.currentTimeMillis();
				}
				
				// Cancel boost if on a surface
				if (boosted && onSurface)
				{
					currentSpeed -= 0.5f;
					boosted = false;
				}
				
				onSlowFloor = false;
				currentSpeed = Tools.approach(currentSpeed, targetSpeed, 6.0f);
			}
			else if (Tile.isBoostFloor(tileAhead))
			{
				// Accelerate every second
				if (System.currentTimeMillis() - lastTimeMillis > 1000)
				{
					// A boost floor adds 1 speed per elapsed second.
					currentSpeed += 1;
					lastTimeMillis = System.currentTimeMillis();
				}
				
				currentSpeed = Tools.approach(currentSpeed, targetSpeed, 6.0f);
			}
			else if (Tile.isRailUp30(tileAhead) || Tile.isRailUp45(tileAhead))
			{				
				onSlowFloor = false;
				currentSpeed = Tools.approach(currentSpeed, targetSpeed, 6.0f);
			}
			else if (Tile.isSlowFloor(tileAhead))
			{
				// The first slow-floor frame only starts the timer; after that, speed drops 1 per
				// 2 s.
				if (!onSlowFloor)
				{
					lastTimeMillis = System.currentTimeMillis();
					onSlowFloor = true;
				}
				else
				{
					// Decelerate every 2 seconds
					if (System.currentTimeMillis() - lastTimeMillis > 2000)
					{
						currentSpeed--;
						lastTimeMillis = System.currentTimeMillis();
					}
					
					// Cancel boost if on a surface
					if (boosted && onSurface)
					{
						currentSpeed -= 0.5f;
						boosted = false;
					}
					
					currentSpeed = Tools.approach(currentSpeed, targetSpeed, 6.0f);
				}
			}
			else
				currentSpeed = Tools.approach(currentSpeed, targetSpeed, 6.0f);

			
			// END UPDATE
			
		}
		else // Dying: fall off the screen
		{
			// In the death sequence the player drifts right at a fixed 3 under the same gravity
			// cap until fully below the screen.
			velocity.y += 0.4f;
			velocity.x = 3.0f ;
			position.x += velocity.x*speedScale;
			position.y += velocity.y;
			
			if (velocity.y > 4.0f)
				velocity.y = 4.0f;
			
			if(bounds.top > Constants.screenHeight)
			{
				// Mode 602 ends the run; otherwise lives, already decremented by die(), decide
				// between respawn and game over, and the death effect is removed either way.
				if(GameWorld.gameMode == 602) {
					world.endRun();
					world.showRunResults();
				}
				else
						if (GameState.lives > 0)
					world.respawn();	
				else
				world.gameOver();
				Game.effects.remove(deathEffect);
				deathEffect = null;
			}
			
		}
		
		// Animate
		if (animation == null)
			return;
		
		bounds.update(this, boundsWidth, boundsHeight);
		animation.update();
	}

	/**
	 * Draws the current frame centred on position; the sloped-rail pose 16 and the up-slope poses
	 * 10 and 19 are shifted left by 2% of screen width.
	 */
	public final void render(Graphics g) 
	{
		if (animation == null)
			return;
		
		
		
		if(animation.currentState == 16)
		{
			com.renderedideas.platform.SpriteFrame frame = animation.frames[animation.currentState][animation.currentFrame];
			float x = position.x - animation.getWidth()/2 - Mathf.percentWidth(2.0f);
			float y = position.y - animation.getHeight()/2;
			
	    	com.renderedideas.platform.Renderer.drawFrame(g, frame, x, y);}
		
		else if( animation.currentState == 10 || animation.currentState == 19) {
			com.renderedideas.platform.SpriteFrame frame = animation.frames[animation.currentState][animation.currentFrame];
			float x = position.x - animation.getWidth()/2 - Mathf.percentWidth(2.0f);
			float y = position.y - animation.getHeight()/2;
			
	    	com.renderedideas.platform.Renderer.drawFrame(g, frame, x, y);
		}
		
		else
        {
            com.renderedideas.platform.SpriteFrame frame = animation.frames[animation.currentState][animation.currentFrame];
            float x = position.x - animation.getWidth()/2;
            float y = position.y - animation.getHeight()/2;
            
            com.renderedideas.platform.Renderer.drawFrame(g, frame, x, y);
        }
	}
	
	public final boolean handleCollision(Actor other) 
	{
		if(animation.currentState != 1)
		{
			// Actors of type 307 or 308 act as rails: reaching their left edge from the side
			// before this frame's move is fatal, and otherwise the player rides their top edge 1
			// px down and grinds.
			if ( other.type == 307|| other.type == 308  ) {
				if(bounds.right-velocity.x<other.bounds.left)
				{
                    System.out.println("DIE2");
                    die();
                    return false;
				}
				position.y = other.bounds.top - bounds.getHeight()/2f + 1.0f ; //placed on the top edge of the actor
				
				if(!grinding) {
					SoundManager.play(SoundId.grind);
					world.sparks.spawn(position.x, bounds.bottom, world, animation.currentState, angle);
					grinding=true;
				}
				onActorRail=true;
				if(!isGrindState( animation.currentState))
					playRandomGrind();
				onSurface=true;
				jumping=false; 
			}
		}
		// Always returns false regardless of outcome.
		return false;
	}

	
	/**
	 * The controller passes the state whose animation ended: after launch (2) or landing (8) the
	 * player returns to idle, the start pose leads into landing, and a finished trick restores
	 * canJump.
	 */
	public final void onAnimationEvent(int i)
	{
		if (i == 2)
			animation.setAnimation(0, false, -1);
		else if (i == 8)
			animation.setAnimation(0, false, -1);
		else if (i == 11)
			animation.setAnimation(8, false, 1);
		else if (isTrickState(i))
			canJump = true;
	}
	
	private Point findGroundPoint(float x, float y) 
	{
		// Walks up one pixel at a time in column x until the tile there is in Tile.surfaceIds. It
		// then returns the tile bottom minus that column's height map value; for example, with
		// tile size 16, offsets 0, y 37 and height 5, the result y is 32 + 16 - 5 = 43.
		while (true) 
		{
			int px = (int) x;
			int py = (int) y;
			int col = (world.tileMap.offsetX + px) / TileSize.size;
			int row = (world.tileMap.offsetY + py) / TileSize.size;
			
			// Get first tile on column
			int t = Tools.indexOf(Tile.surfaceIds, world.tileMap.tiles[row][col]);
			if (t != -1) 
			{				
				// Get collision point
				int collX = (world.tileMap.offsetX + px) / TileSize.size * TileSize.size - world.tileMap.offsetX;
				int collY = (world.tileMap.offsetY + py) / TileSize.size * TileSize.size - world.tileMap.offsetY;
				byte offset = (byte) 0;

                // The index into the height map row is x measured from the tile's left edge, in 0
                // to tile size - 1.
                offset = Tile.heightMaps[t][px - collX];				
                
                onSlope=false;
                if(  Tile.isSlopeId(world.tileMap.tiles[row][col]) )
                {
                	if(offset==0) onSlope = true; //Sliding Back Issue
                }

				Point p = new Point();
				p.x = px;
				p.y = collY + TileSize.size - offset;
				
				// Ignore if end / spawn
				if (Tile.isEnd(groundTile) || Tile.isSpawn(groundTile))
				{
					// Over an end or spawn tile, a zero-height column with the player already
					// below it moves the probe 4 px down and retries.
					if (offset == 0 && position.y > p.y - animation.getHeight()/2)
						y += 4;
					else
						return p;
					
					continue;
				}
				
				return p;
			}
			else {
				y = py - 1;
				x = px;
			}
		}
	}

	/**
	 * On a surface this bounces (rise 7, targetSpeed 3, boosted); in the air it starts a random
	 * trick only when not already jumping or stunned and canTrick allows it.
	 */
	public final void triggerJump(float power) {
		// Bounce off
        if(animation.currentState == 1) return; // no jump while dying
        if(onSurface) {
            targetSpeed=3;
            velocity.y = -7f;
            onSurface=false;
            boosted=true;
            SoundManager.play(SoundId.jump);
            animation.setAnimation(7, false, -1);
        }
        else
            // New Jump
            if (!onSurface && !jumping && !stunned && canTrick && velocity.y >= -10)
            {
            	switch (GameMIDlet.instance.random.nextInt(3) + 1) 
            	{
            		case 1: animation.setAnimation(4, false, 1); break;
            		case 2: animation.setAnimation(5, false, 1); break;
            		case 3: animation.setAnimation(6, false, 1); break;
            	}
                
                SoundManager.play(SoundId.trick);
                jumping = true;
                canJump = false;
                if(GameWorld.gameMode == 602)
                	GameWorld.showFloatingText("+10", position.x, bounds.top, true);
            }	
	}
	
	private void playRandomGrind()
	{
		// Maps randomInt(4) results 0 to 3 onto grind poses 12 to 15.
		switch (com.renderedideas.platform.Utility.randomInt(4))
		{
			case 0: animation.setAnimation(12, false, -1); break;
			case 1: animation.setAnimation(13, false, -1); break;
			case 2: animation.setAnimation(14, false, -1); break;
			case 3: animation.setAnimation(15, false, -1); break;
		}
	}
	
	public final void launch() {
		// Works only on a surface while idle, or in the start pose before it has advanced; speed
		// rises by 1 with a floor of 3, so 0 becomes 3.
		if (onSurface && animation.currentState != 2 && (animation.currentState == 0 || (animation.currentState == 11 && animation.currentFrame == 0))) {
			currentSpeed++;
			targetSpeed = 3;
			if (currentSpeed < targetSpeed)
				currentSpeed = targetSpeed;
			
			if (animation.currentState != 11)
			{
				// From idle, the current slope pose sets the launch tilt and state 2 begins; from
				// the start pose the player instead hops up 3 and is stunned.
				if (animation.currentState == 10)
					angle = -45;
				else if (animation.currentState == 19)
					angle = -30;
				else if (animation.currentState == 18)
					angle = 30;
				else if (animation.currentState == 9)
					angle = 20;
				
				animation.setAnimation(2, false, 1);
			}
			else
			{
				SoundManager.play(SoundId.jump);
				
				velocity.y = -3;
				stunned = true;
				onSurface = false;
			}
			lastTimeMillis = System.currentTimeMillis();
		}
	}
	
    public final void die()
    {
    	// Ignored while already dying or after the level ends, so several fatal checks in one
    	// frame cost only one life.
    	if( animation.currentState != 1 && !GameState.levelFinished)
    	{
    		int VIBRATION_TIME = 100;
    		GameMIDlet.instance.display.vibrate(VIBRATION_TIME);

            SoundManager.play(SoundId.death);
    			scrollX = 0;
    			animation.setAnimation(1, false, 1);
				this.velocity.y = -3.0f;
				// The effect receives the player's own position and velocity references and is
				// registered globally until the off-screen handling removes it.
				deathEffect = new DeathEffect(position, velocity);
				Game.effects.add(deathEffect);
				GameState.lives--;
				System.out.println("Lives reduced to: "+ GameState.lives);
    	}
    	
    }
    
    /**
     * Unconditional bounce, stronger than triggerJump's (upward 10 against 7), that leaves
     * targetSpeed unchanged.
     */
    public final void bounceOff() 
    {	
    	 velocity.y = -10;
    	 onSurface=false;
    	 boosted=true;
    	animation.setAnimation(7, false, -1);
	}
}
