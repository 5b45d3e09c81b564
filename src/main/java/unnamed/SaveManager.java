package unnamed;

/**
 * Saves and loads game state as a flat list of entries read back by position, so save and load
 * must push fields in the same order.
 */
public final class SaveManager
{
  public RecordStore2 store = new RecordStore2();
 
  public final boolean load(GameState state)
  {
	// The current values are pushed first in save order, with -1 for every enemy slot, so the
	// entry positions match the record.
	this.store.clear();
	this.store.pushBoolean(state.loaded);
	this.store.pushByte(state.progressBar.day);
	this.store.pushByte(state.progressBar.minute);
	this.store.pushByte(state.progressBar.hour);
	this.store.pushByte(state.progressBar.second);
	this.store.pushInt(state.hud.money);
	this.store.pushShort(state.hud.score);
	this.store.pushByte(state.playerLayer.world[(-1 + state.playerLayer.world.length)].variant);
	this.store.pushByte(state.playerLayer.robbers[0].facing);
	this.store.pushBoolean(state.playerLayer.slotCursor.sprite.isVisible());
	for (int i = 0; i < state.playerLayer.world.length; i++)
	  this.store.pushShort(state.playerLayer.world[i].durability);
	for (int i = 0; i < state.playerLayer.world.length; i++)
	  this.store.pushByte(state.playerLayer.world[i].level);
	for (int i = 0; i < state.playerLayer.animations.length; i++)
	  this.store.pushShort(state.playerLayer.animations[i].x);
	for (int i = 0; i < state.enemyLayer.enemies.length; i++)
	  this.store.pushByte((byte)-1);
	// Uses the same record id as save: saveSlot + 1.
	boolean found = this.store.loadRecord("con1", state.game.saveSlot + 1);
	if (found)
	{
	  state.loaded = this.store.getBoolean(0);
	  state.progressBar.day = this.store.getByte(1);
	  state.progressBar.minute = this.store.getByte(2);
	  state.progressBar.hour = this.store.getByte(3);
	  state.progressBar.second = this.store.getByte(4);
	  state.hud.money = this.store.getInt(5);
	  state.hud.score = this.store.getShort(6);
	  byte savedVariant = this.store.getByte(7);
	  state.playerLayer.robbers[0].placeAt(state, this.store.getByte(8));
	  state.playerLayer.robbers[0].frame = 46;
	  if (this.store.getBoolean(9))
		state.playerLayer.slotCursor.activate(state);
	  // Entries 0 to 9 are the fixed fields, and the per-item durabilities start at 10.
	  int i = 9;
	  int j;
	  for (int k = 0; k < state.playerLayer.world.length; k++)
        { i++;
          // The last two world items are restored through refill, which acts only when they are
          // empty. The second-to-last uses day + 1 as its variant, and the last uses the variant
          // saved at entry 7.
          if (k == state.playerLayer.world.length - 2) 
          {  RecordStore2 record = this.store;  this.store.getShort(i);  short s;
            if ((s = record.getShort(i)) > 0) 
              state.playerLayer.world[k].refill(s, 1 + state.progressBar.day);  
          } 
          else if (k == state.playerLayer.world.length - 1) 
          {  RecordStore2 record = this.store;  this.store.getShort(i);  short s;
            if ((s = record.getShort(i)) > 0) 
              state.playerLayer.world[k].refill(s, savedVariant);  
          } 
          else 
          {  state.playerLayer.world[k].durability = this.store.getShort(i);  }
		  }
	  for (int k = 0; k < state.playerLayer.world.length; k++)
	  { i++;
		// Levels are applied after durabilities, so the frames chosen by setLevel reflect the
		// restored values.
		state.playerLayer.world[k].setLevel(this.store.getByte(i));
	  }
	  for (int k = 0; k < state.playerLayer.animations.length; k++)
	  { i++;
		state.playerLayer.animations[k].x = this.store.getShort(i);
	  }
	  for (int k = 0; k < state.enemyLayer.enemies.length; k++)
	  { i++;
		// Only positive kinds respawn, so -1 and 0 leave the slot empty.
		if ((j = this.store.getByte(i)) > 0)
		{
		  if (k == 6)
			state.enemyLayer.spawnEnemy(0, state);
		  else
			state.enemyLayer.spawnEnemy(k, state);
		  state.enemyLayer.enemies[k].kind = ((byte)j);
		}
	  }

	  state.dialogBox.open = false;
	  state.dialogBox.timer = 10;
	}
	return found;
  }

  public final boolean save(GameState state)
  {
	RecordStore2.storeExists("con1");
	this.store.clear();
	this.store.pushBoolean(state.loaded);
	this.store.pushByte(state.progressBar.day);
	this.store.pushByte(state.progressBar.minute);
	this.store.pushByte(state.progressBar.hour);
	// Hours before 6 or from 18 on call applyTimeOfDay before the record is written.
	if ((state.progressBar.hour < 6) || (state.progressBar.hour >= 18))
	  state.tileMap.applyTimeOfDay(state.game.saveSlot, false);
	this.store.pushByte(state.progressBar.second);
	this.store.pushInt(state.hud.money);
	this.store.pushShort(state.hud.score);
	this.store.pushByte(state.playerLayer.world[(-1 + state.playerLayer.world.length)].variant);
	this.store.pushByte(state.playerLayer.robbers[0].facing);
	this.store.pushBoolean(state.playerLayer.slotCursor.sprite.isVisible());
	for (int i = 0; i < state.playerLayer.world.length; i++)
	  this.store.pushShort(state.playerLayer.world[i].durability);
	for (int i = 0; i < state.playerLayer.world.length; i++)
	  this.store.pushByte(state.playerLayer.world[i].level);
	for (int i = 0; i < state.playerLayer.animations.length; i++)
	  this.store.pushShort(state.playerLayer.animations[i].x);
	for (int i = 0; i < state.enemyLayer.enemies.length; i++)
	  this.store.pushByte(state.enemyLayer.enemies[i] != null ? state.enemyLayer.enemies[i].kind : -1);
	int j = state.game.saveSlot + 1;
	System.out.println(j);
	this.store.saveRecord("con1", j);
	return true;
  }
}
