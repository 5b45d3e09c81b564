package unnamed;

/**
 * Runs the timed cycle. tick counts up to 20 within a step, step counts up to 24 within a period,
 * period counts up to 30 within a phase, and phase cycles 0..3. All of these fit in byte fields.
 */
public final class Machine {
    
    public byte tick;
    public byte step;
    public byte phase;
    public byte period;
    public byte mode = 0;
    public byte interval = 10;
    /**
     * Counts calls between tick advances. advance() resets it to 0 once it reaches the limit
     * passed to update.
     */
    private int idleTicks;
    
    public boolean running;
    
    public byte counter;
    
    public boolean pendingRequest;
    public boolean pendingAlert;
    public boolean pendingWarning;
    public boolean pendingRestock;
    
    //-------------------------------------------------------------------------
    public Machine(final int pPhase, final int pPeriod, final int pStep, final int pTick) {
        this.step = (byte) pStep;
        tick = (byte) pTick;
        period = (byte) pPeriod;
        phase = (byte) pPhase;
        counter = 0;
        pendingRequest = false;
        pendingAlert = false;
        pendingWarning = false;
        pendingRestock = false;
    }
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public final void update(final boolean enemY, final boolean loading, final GameState scene, int end) {
        if (enemY) {
            if (tick < 20) {
                // Ticks only advance on calls where idleTicks is 0. With end = 3 the tick moves
                // once every 4 calls; with end ≤ 0 it moves every call. Loading or an open dialog
                // freezes it.
                if (!(loading || ((idleTicks != 0) || scene.tutorial.active))) {
                    tick++;
                    // A robber spawns whenever tick is a multiple of interval. With interval 8,
                    // ticks 8 and 16 spawn within one 20-tick step.
                    if (tick % interval == 0) {
                        scene.customers.spawnRobber(scene);
                    }
                }
            } else {
                if (step < 24) {
                    step++;
                    // stageCleared latches, so the over-limit menu opens at most once per scene.
                    if (!scene.stageCleared) {
                        int limit = 0;

                        switch (scene.game.phase) {
                            case 0:
                                limit = 300000;
                                break;
                            case 1:
                                limit = 700000;
                                break;
                            default:
                                limit = 1000000;
                                break;
                        }
                        // The comparison is strictly greater, so a limit exactly equal to the
                        // threshold does not trigger it.
                        if (scene.budget.cash > limit) {
                            scene.menuController.messageType = 3;
                            scene.menuController.setState(9, scene);
                            scene.state = 1;
                            scene.paused = true;
                            scene.menuController.timer = 10;
                            scene.stageCleared = true;
                        }
                    }
                    // This is recomputed after step advances, so the new step's spawn rate applies
                    // to its own ticks.
                    interval = intervalFor(step);

                    // Roughly a 1-in-50 chance per step, and never while a popup is showing, so
                    // only one breakdown is live at a time.
                    if (scene.game.randomInt(50) == 0 && scene.itemManager.popup == null) {

                        // Row layout used here: [0] x, [1] y, [3] sprite name suffix, [4] index of
                        // the slot to mark active.
                        final short[][][] positions = scene.staffManager.seatLayout.layers;
                        final int idx = scene.game.randomInt(positions[3].length);
                        final short rx = positions[3][idx][0];
                        final short ry = positions[3][idx][1];
                        scene.itemManager.slots[positions[3][idx][4]].active = true;
                        scene.itemManager.popup = new MovingLayer("fire_" + positions[3][idx][3], rx, ry, true, scene);
                        // Passes -150 when staffManager entry 3 is empty and -30 when it is set.
                        if (scene.staffManager.staff[3] == null) {
                            scene.budget.deductFloored(-150, scene);
                            scene.menuController.showMessage("喔喔！！機器故障了，看來要定期請人維護機器了，那我們趕快請維修人員來修理吧！", scene, 1);
                        } else {
                            scene.budget.deductFloored(-30, scene);
                            scene.menuController.showMessage("機器發生故障，維修人員正在維修中", scene, 1);
                        }
                        
                    }
                    
                    if (step == 18) {
                        scene.tileMap.load(scene.game.phase, false);
                    } else if (step == 6) {
                        scene.tileMap.load((byte) scene.game.phase, true);
                    }
                    // Flags raised at the period rollover are consumed at fixed steps of the next
                    // period: warning at 2, restock at 3, request at 4, alert at 5.
                    switch (step) {
                        case 2:
                            if (pendingWarning) {
                                scene.menuController.showMessage("去倉儲補貨填寫進貨單了嗎？？還沒的話要趕快去寫哦！不然的話，倉庫的貨物會越來越少，客人就會買不到東西\u5695！", scene, 7);
                                pendingWarning = false;
                            }
                            break;
                        case 3:
                            if (pendingRestock) {
                                pendingRestock = false;
                                scene.paused = true;
                                scene.state = 1;
                                scene.menuController.setState(7, scene);
                            }
                            break;
                        case 4:
                            if (pendingRequest) {
                                scene.delivery = new OverlayLayer(scene);
                                scene.delivering = true;
                                pendingRequest = false;
                            }
                            break;
                        case 5:
                            
                            if (pendingAlert) {
                                scene.paused = true;
                                scene.state = 1;
                                scene.menuController.setState(8, scene);
                                pendingAlert = false;
                            }
                            
                            break;
                    }            
                } else {
                    if (period < 30) {
                        period++;

                        running = false;
                        StaffManager.dismissExpired(scene);

                        // mode cycles 0, 1, 2. Mode 1 raises the warning, mode 2 the request, and
                        // mode 0 neither.
                        mode = mode < 2 ? (byte) (mode + 1) : 0;
                        if (mode == 2) {
                            pendingRequest = true;
                        } else if (mode == 1) {
                            pendingWarning = true;
                        }
                        // counter runs 0..6, so from a fresh start alert and restock are raised on
                        // every seventh period rollover.
                        if (counter > 5) {
                            counter = 0;
                            pendingAlert = true;
                            pendingRestock = true;
                        } else {
                            counter++;
                        }
                        
                    } else {
                        // period restarts at 1, not 0, the same as step and tick.
                        phase = phase < 3 ? (byte) (phase + 1) : 0;
                        period = 1;
                    }
                    // end of Period
                    step = 1;
                }
                // Every path through a completed step restarts tick at 1.
                tick = 1;
            }
        }
        // This runs even when enemY is false, so the idle counter keeps cycling while the timeline
        // is held.
        advance(end);
    }
    
    //-------------------------------------------------------------------------

    private static byte intervalFor(final int stepValue) {
        switch (stepValue / 4) {
            case 0:
                return 8;
            case 1:
                return 5;
            case 2:
                return 3;
            case 3:
                return 2;
            case 4: return 4;
            case 5: return 5;
        }
        return 3;
    }
    //-------------------------------------------------------------------------
    private boolean advance(final int limit) {
        if (idleTicks >= limit) {
            idleTicks = 0;
            return true;
        }
        idleTicks++;
        return false;
    }
    //-------------------------------------------------------------------------
}
