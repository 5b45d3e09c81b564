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
	this.store.pushByte(state.progressBar.phase);
	this.store.pushByte(state.progressBar.tick);
	this.store.pushByte(state.progressBar.step);
	this.store.pushByte(state.progressBar.period);
	this.store.pushInt(state.hud.limit);
	this.store.pushShort(state.hud.value);
	this.store.pushByte(state.playerLayer.slots[(-1 + state.playerLayer.slots.length)].variant);
	this.store.pushByte(state.playerLayer.workers[0].level);
	this.store.pushBoolean(state.playerLayer.quota.sprite.isVisible());
	for (int i = 0; i < state.playerLayer.slots.length; i++)
	  this.store.pushShort(state.playerLayer.slots[i].durability);
	for (int i = 0; i < state.playerLayer.slots.length; i++)
	  this.store.pushByte(state.playerLayer.slots[i].level);
	for (int i = 0; i < state.playerLayer.tiers.length; i++)
	  this.store.pushShort(state.playerLayer.tiers[i].value);
	for (int i = 0; i < state.enemyLayer.staff.length; i++)
	  this.store.pushByte((byte)-1);
	// Uses the same record id as save: phase + 1.
	boolean found = this.store.loadRecord("con1", state.game.phase + 1);
	if (found)
	{
	  state.loaded = this.store.getBoolean(0);
	  state.progressBar.phase = this.store.getByte(1);
	  state.progressBar.tick = this.store.getByte(2);
	  state.progressBar.step = this.store.getByte(3);
	  state.progressBar.period = this.store.getByte(4);
	  // Hours before 6 or from 18 on load the night map.
	  if ((state.progressBar.step < 6) || (state.progressBar.step >= 18))
	    state.tileMap.load(state.game.phase, false);
	  state.hud.value = this.store.getShort(6);
	  byte savedVariant = this.store.getByte(7);
	  state.playerLayer.workers[0].upgrade(state, this.store.getByte(8));
	  state.playerLayer.workers[0].frameCounter = 46;
	  if (this.store.getBoolean(9))
		state.playerLayer.quota.activate(state);
	  // Entries 0 to 9 are the fixed fields, and the per-item durabilities start at 10.
	  int i = 9;
	  int j;
	  for (int k = 0; k < state.playerLayer.slots.length; k++)
        { i++;
          // The last two world items are restored through refill, which acts only when they are
          // empty. The second-to-last uses day + 1 as its variant, and the last uses the variant
          // saved at entry 7.
          if (k == state.playerLayer.slots.length - 2) 
          {  RecordStore2 record = this.store;  this.store.getShort(i);  short s;
            if ((s = record.getShort(i)) > 0) 
              state.playerLayer.slots[k].refill(s, 1 + state.progressBar.phase);  
          } 
          else if (k == state.playerLayer.slots.length - 1) 
          {  RecordStore2 record = this.store;  this.store.getShort(i);  short s;
            if ((s = record.getShort(i)) > 0) 
              state.playerLayer.slots[k].refill(s, savedVariant);  
          } 
          else 
          {  state.playerLayer.slots[k].durability = this.store.getShort(i);  }
		  }
	  for (int k = 0; k < state.playerLayer.slots.length; k++)
	  { i++;
		// Levels are applied after durabilities, so the frames chosen by setLevel reflect the
		// restored values.
		state.playerLayer.slots[k].setLevel(this.store.getByte(i));
	  }
	  for (int k = 0; k < state.playerLayer.tiers.length; k++)
	  { i++;
		state.playerLayer.tiers[k].value = this.store.getShort(i);
	  }
	  for (int k = 0; k < state.enemyLayer.staff.length; k++)
	  { i++;
		// Only positive contracts respawn, so -1 and 0 leave the slot empty.
		if ((j = this.store.getByte(i)) > 0)
		{
		  if (k == 6)
			state.enemyLayer.tryHire(0, state);
		  else
			state.enemyLayer.tryHire(k, state);
		  state.enemyLayer.staff[k].moveDelay = ((byte)j);
		}
	  }
	  // Set after the staff, whose re-hiring takes the hire cost again.
	  state.hud.limit = this.store.getInt(5);

	  state.dialogBox.active = false;
	  state.dialogBox.step = 10;
	}
	return found;
  }

  public final boolean save(GameState state)
  {
	RecordStore2.storeExists("con1");
	this.store.clear();
	this.store.pushBoolean(state.loaded);
	this.store.pushByte(state.progressBar.phase);
	this.store.pushByte(state.progressBar.tick);
	this.store.pushByte(state.progressBar.step);
	this.store.pushByte(state.progressBar.period);
	this.store.pushInt(state.hud.limit);
	this.store.pushShort(state.hud.value);
	this.store.pushByte(state.playerLayer.slots[(-1 + state.playerLayer.slots.length)].variant);
	this.store.pushByte(state.playerLayer.workers[0].level);
	this.store.pushBoolean(state.playerLayer.quota.sprite.isVisible());
	for (int i = 0; i < state.playerLayer.slots.length; i++)
	  this.store.pushShort(state.playerLayer.slots[i].durability);
	for (int i = 0; i < state.playerLayer.slots.length; i++)
	  this.store.pushByte(state.playerLayer.slots[i].level);
	for (int i = 0; i < state.playerLayer.tiers.length; i++)
	  this.store.pushShort(state.playerLayer.tiers[i].value);
	for (int i = 0; i < state.enemyLayer.staff.length; i++)
	  this.store.pushByte(state.enemyLayer.staff[i] != null ? state.enemyLayer.staff[i].moveDelay : -1);
	int j = state.game.phase + 1;
	System.out.println(j);
	this.store.saveRecord("con1", j);
	return true;
  }
}
