/*
 * Saves and restores one game snapshot through a SaveRecord in the store named con1, keyed by
 * stage + 1. Both methods push fields in one fixed order: flags, clock, budget, the last slot's
 * variant, the first fixture's level, the TV state, then every slot's stock, every slot's level,
 * every gauge's stock and every staff contract. load reads them back by index in that order and,
 * when a record is found, applies them to the live GameState. Where sprites or hiring depend on a
 * value, it goes through the item and staff methods rather than writing raw fields.
 */
package unnamed;

public final class SaveManager
{
  /**
   * Shared buffer that both methods clear before pushing, so its contents hold only until the next
   * call.
   */
  public SaveRecord store = new SaveRecord();
 
  /**
   * Returns whether a record was found; when none is found, the game state is left unchanged.
   */
  public final boolean load(GameState state)
  {
	// The pushes below lay out the same fields as save, with -1 for each staff entry, before the
	// stored record is read.
	this.store.clear();
	this.store.pushBoolean(state.stageCleared);
	this.store.pushByte(state.clock.season);
	this.store.pushByte(state.clock.tick);
	this.store.pushByte(state.clock.hour);
	this.store.pushByte(state.clock.day);
	this.store.pushInt(state.budget.cash);
	this.store.pushShort(state.budget.popularity);
	this.store.pushByte(state.itemManager.slots[(-1 + state.itemManager.slots.length)].variant);
	this.store.pushByte(state.itemManager.fixtures[0].level);
	this.store.pushBoolean(state.itemManager.tvLayer.sprite.isVisible());
	for (int i = 0; i < state.itemManager.slots.length; i++)
	  this.store.pushShort(state.itemManager.slots[i].shelfStock);
	for (int i = 0; i < state.itemManager.slots.length; i++)
	  this.store.pushByte(state.itemManager.slots[i].level);
	for (int i = 0; i < state.itemManager.stocks.length; i++)
	  this.store.pushShort(state.itemManager.stocks[i].stock);
	for (int i = 0; i < state.staffManager.staff.length; i++)
	  this.store.pushByte((byte)-1);
	// Uses the same record id as save: stage + 1.
	boolean found = this.store.loadRecord("con1", state.game.stage + 1);
	if (found)
	{
	  state.stageCleared = this.store.getBoolean(0);
	  state.clock.season = this.store.getByte(1);
	  state.clock.tick = this.store.getByte(2);
	  state.clock.hour = this.store.getByte(3);
	  state.clock.day = this.store.getByte(4);
	  // Hours before 6 or from 18 on load the night map.
	  if ((state.clock.hour < 6) || (state.clock.hour >= 18))
	    state.tileMap.load(state.game.stage, false);
	  state.budget.popularity = this.store.getShort(6);
	  byte savedVariant = this.store.getByte(7);
	  // upgrade receives the saved fixture level, and frameCounter is then set to the
	  // constructors' starting value of 46.
	  state.itemManager.fixtures[0].upgrade(state, this.store.getByte(8));
	  state.itemManager.fixtures[0].frameCounter = 46;
	  if (this.store.getBoolean(9))
		state.itemManager.tvLayer.activate(state);
	  // Fixed fields take indexes 0 to 9, so with n slots the stocks sit at 10 to 9 + n and the
	  // levels at 10 + n to 9 + 2n, followed by the gauges and the staff; i is advanced before
	  // each read.
	  int i = 9;
	  int j;
	  // Slots other than the last two get their stock written directly with no part-frame update;
	  // setLevel in the next loop recomputes the frame only for levels 2 and up.
	  for (int k = 0; k < state.itemManager.slots.length; k++)
        { i++;
          // The second-to-last slot is refilled with the season variant, 1 + season, and the last
          // slot with the variant saved at index 7, so their part images load. refill acts only on
          // an empty slot, and only positive amounts are passed to it.
          if (k == state.itemManager.slots.length - 2) 
          {  SaveRecord record = this.store;  this.store.getShort(i);  short s;
            if ((s = record.getShort(i)) > 0) 
              state.itemManager.slots[k].refill(s, 1 + state.clock.season);  
          } 
          else if (k == state.itemManager.slots.length - 1) 
          {  SaveRecord record = this.store;  this.store.getShort(i);  short s;
            if ((s = record.getShort(i)) > 0) 
              state.itemManager.slots[k].refill(s, savedVariant);  
          } 
          else 
          {  state.itemManager.slots[k].shelfStock = this.store.getShort(i);  }
		  }
	  for (int k = 0; k < state.itemManager.slots.length; k++)
	  { i++;
		state.itemManager.slots[k].setLevel(this.store.getByte(i));
	  }
	  for (int k = 0; k < state.itemManager.stocks.length; k++)
	  { i++;
		state.itemManager.stocks[k].stock = this.store.getShort(i);
	  }
	  for (int k = 0; k < state.staffManager.staff.length; k++)
	  { i++;
		// Only positive contracts respawn, so -1 and 0 leave the slot empty.
		if ((j = this.store.getByte(i)) > 0)
		{
		  // Staff entry 6 is re-hired through tryHire with index 0, not 6; contractDays is then
		  // written to staff[k].
		  if (k == 6)
			state.staffManager.tryHire(0, state);
		  else
			state.staffManager.tryHire(k, state);
		  state.staffManager.staff[k].contractDays = ((byte)j);
		}
	  }
	  // Set after the staff, whose re-hiring takes the hire cost again.
	  state.budget.cash = this.store.getInt(5);

	  // A restored game skips the tutorial by switching it off at step 10.
	  state.tutorial.active = false;
	  state.tutorial.step = 10;
	}
	return found;
  }

  /**
   * Always returns true; the record id is stage + 1, the same id that load reads.
   */
  public final boolean save(GameState state)
  {
	SaveRecord.storeExists("con1");
	this.store.clear();
	this.store.pushBoolean(state.stageCleared);
	this.store.pushByte(state.clock.season);
	this.store.pushByte(state.clock.tick);
	this.store.pushByte(state.clock.hour);
	this.store.pushByte(state.clock.day);
	this.store.pushInt(state.budget.cash);
	this.store.pushShort(state.budget.popularity);
	// Only the last slot's variant is saved, since load derives the second-to-last slot's variant
	// from the season.
	this.store.pushByte(state.itemManager.slots[(-1 + state.itemManager.slots.length)].variant);
	this.store.pushByte(state.itemManager.fixtures[0].level);
	this.store.pushBoolean(state.itemManager.tvLayer.sprite.isVisible());
	for (int i = 0; i < state.itemManager.slots.length; i++)
	  this.store.pushShort(state.itemManager.slots[i].shelfStock);
	for (int i = 0; i < state.itemManager.slots.length; i++)
	  this.store.pushByte(state.itemManager.slots[i].level);
	for (int i = 0; i < state.itemManager.stocks.length; i++)
	  this.store.pushShort(state.itemManager.stocks[i].stock);
	// Empty staff entries store -1, which load treats as no contract.
	for (int i = 0; i < state.staffManager.staff.length; i++)
	  this.store.pushByte(state.staffManager.staff[i] != null ? state.staffManager.staff[i].contractDays : -1);
	int j = state.game.stage + 1;
	System.out.println(j);
	this.store.saveRecord("con1", j);
	return true;
  }
}
