/*
 * Plays a stage-clear animation inside the menu panel until any key is pressed. A target banner
 * slides in from the right edge, and four target frames then slide onto it and bounce one after
 * another. Fifteen Particle objects are painted with the five ball sprites underneath. paintStage
 * both advances and draws this state, so each call is one animation tick. After a key press,
 * handleInput switches to the won state, marks the stage cleared and shows a message. Later keys
 * go to handleKey, and the menu controller is reset once that returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class TargetStage extends PlayingMenu {
   public Sprite targetSprite;
   public Sprite targetBg;
   public int[] ballX;
   public int[] ballY;
   public final int groundY;
   public final int targetMinX;
   public byte ballIndex;
   public Sprite[] balls;
   public Particle[] bumpers;
   private boolean won;
   private String message;
   public int holdTicks;

   public final void paintStage(Graphics g) {
      int i;
      boolean shouldDrop;
      if (this.won) {
         this.paintTalk(g);
         this.drawText(g, this.message);
      } else {
         for(i = 0; i < this.bumpers.length; ++i) {
            this.bumpers[i].paint(g, this.balls, this.game.top);
         }

         this.paintOpen(g);
         // The banner moves 10 pixels per tick from x = screen width until it reaches targetMinX,
         // where it is clamped.
         if (this.targetBg.getX() <= this.targetMinX) {
            this.targetBg.setPosition(this.targetMinX, this.targetBg.getY());
            shouldDrop = true;

            // slide the target frames into place one step at a time
            for(i = 0; i < this.targetSprite.getFrameSequenceLength(); ++i) {
               // Only the first frame short of its slot moves per tick, 3 pixels at a time. A
               // frame starting 5 pixels left goes to −2 and then +1, where it stops one pixel
               // past its slot.
               if (this.ballX[i] < this.targetBg.getX() + 2 + this.targetSprite.getWidth() * i) {
                  this.ballX[i] += 3;
                  shouldDrop = false;
                  break;
               }
            }

            // all in place: bounce them in turn, the extra pass counts the pause before restarting
            if (shouldDrop) {
               // The pass with i = 4 is the one that counts holdTicks.
               for(i = 0; i < this.targetSprite.getFrameSequenceLength() + 1; ++i) {
                  if (i < 4) {
                     if (i == this.ballIndex) {
                        // The leading frame rises 6 per tick while it is above groundY − 15, so it
                        // goes to −6, −12 and −18. On the next tick ballIndex advances. The same
                        // pass then treats the following frame as the leader, because it now
                        // equals ballIndex.
                        if (this.ballY[i] > this.groundY - 15) {
                           this.ballY[i] -= 6;
                        } else if (i == 4) {
                           if (this.ballY[3] == this.groundY) {
                              this.ballIndex = 0;
                           } else if (this.ballY[3] < this.groundY) {
                              this.ballY[3] += 6;
                           } else {
                              this.ballY[3] = this.groundY;
                           }
                        } else {
                           ++this.ballIndex;
                        }
                     } else if (i == this.ballIndex + 1) {
                        if (this.ballY[i] > this.groundY - 15) {
                           this.ballY[i] -= 2;
                        }
                     } else if (i == this.ballIndex + 2) {
                        if (this.ballY[i] > this.groundY - 15) {
                           this.ballY[i] -= 1;
                        }
                     } else if (this.ballY[i] < this.groundY) {
                        this.ballY[i] += 6;
                     } else {
                        this.ballY[i] = this.groundY;
                     }
                  } else if (this.ballY[3] == this.groundY && this.holdTicks == 20) {
                     this.ballIndex = 0;
                     this.holdTicks = 0;
                  } else {
                     ++this.holdTicks;
                  }
               }
            }
         } else {
            this.targetBg.move(-10, 0);

            for(i = 0; i < this.targetSprite.getFrameSequenceLength(); ++i) {
               // While the banner slides, each frame is kept 5 pixels left of its slot, at banner
               // x + 2 + frame width × index.
               this.ballX[i] = this.targetBg.getX() + 2 + this.targetSprite.getWidth() * i - 5;
            }
         }

         this.targetBg.paint(g);

         for(i = 0; i < this.targetSprite.getFrameSequenceLength(); ++i) {
            this.targetSprite.setFrame(i);
            this.targetSprite.setPosition(this.ballX[i], this.ballY[i]);
            this.targetSprite.paint(g);
         }

      }
   }

   public final void handleInput(GameState scene) {
      if (this.won) {
         if (this.handleKey(this.game, scene)) {
            scene.menuController.reset(scene);
         }
      } else if (scene.game.getKeyStates() != 0) {
         this.reset();
         this.loadOpenSprite(6);
         this.won = true;

         if (scene.game.stage >= 2) {
            this.message = "恭喜你過關了。";
         } else {
            this.message = "恭喜你過關了，已為你開啟下一關。";
         }

         scene.stageCleared = true;
      }

   }

   public TargetStage(GameScreen game, MenuManager menuMgr) {
      super(game, 126, 109);
      this.loadOpenSprite(3);
      String menuPath = "/images/playingMenu/";
      this.targetSprite = SpriteFactory.createSpriteGrid(menuPath + "get_target.png", 4, 1);
      this.targetSprite.setPosition(0, game.getHeight() / 4);
      this.targetBg = SpriteFactory.createSprite(menuPath + "target_bg.png");
      this.targetBg.setPosition(game.getWidth(), game.getHeight() / 2 - 20);
      this.ballX = new int[4];
      // groundY centres a target frame vertically on the banner, and targetMinX centres the banner
      // horizontally.
      this.groundY = this.targetBg.getY() + (this.targetBg.getHeight() - this.targetSprite.getHeight()) / 2;
      this.ballY = new int[]{this.groundY, this.groundY, this.groundY, this.groundY};
      this.targetMinX = (game.getWidth() - this.targetBg.getWidth()) / 2;
      this.balls = new Sprite[5];

      for(int i = 0; i < this.balls.length; ++i) {
         this.balls[i] = SpriteFactory.createSprite(menuPath + "ball_" + (i + 1) + ".png");
         this.balls[i].setVisible(true);
      }

      this.layout();
      menuMgr.timer = 20;
   }

   /**
    * This private method is separate from PlayingMenu's layout, which the superclass constructor
    * has already run. It only builds the bumpers.
    */
   private void layout() {
      int cx = (this.game.getWidth() - this.balls[0].getWidth()) / 2;
      // Three rows of five particles share the x offsets +10, +20, 0, −10 and −20 from the centred
      // ball position, all starting at game.bottom.
      this.bumpers = new Particle[]{new Particle(cx + 10, this.game.bottom, this.game), new Particle(cx + 20, this.game.bottom, this.game), new Particle(cx, this.game.bottom, this.game), new Particle(cx - 10, this.game.bottom, this.game), new Particle(cx - 20, this.game.bottom, this.game), new Particle(cx + 10, this.game.bottom, this.game), new Particle(cx + 20, this.game.bottom, this.game), new Particle(cx, this.game.bottom, this.game), new Particle(cx - 10, this.game.bottom, this.game), new Particle(cx - 20, this.game.bottom, this.game), new Particle(cx + 10, this.game.bottom, this.game), new Particle(cx + 20, this.game.bottom, this.game), new Particle(cx, this.game.bottom, this.game), new Particle(cx - 10, this.game.bottom, this.game), new Particle(cx - 20, this.game.bottom, this.game)};
   }
}
