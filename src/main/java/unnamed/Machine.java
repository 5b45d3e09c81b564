package unnamed;

/**
 * Runs the timed cycle. tick counts up to 20 within an hour, hour counts up to 24 within a day,
 * day counts up to 30 within a season, and season cycles 0..3. All of these fit in byte fields.
 */
public final class Machine {
    
    public byte tick;
    public byte hour;
    public byte season;
    public byte day;
    public byte deliveryCycle = 0;
    public byte spawnInterval = 10;
    /**
     * Counts calls between tick advances. advance() resets it to 0 once it reaches the limit
     * passed to update.
     */
    private int idleTicks;
    
    public boolean deliveredToday;
    
    public byte weekDay;
    
    public boolean pendingDelivery;
    public boolean pendingWeeklyReport;
    public boolean pendingOrderReminder;
    public boolean pendingExpiryReport;
    
    //-------------------------------------------------------------------------
    public Machine(final int pSeason, final int pDay, final int pHour, final int pTick) {
        this.hour = (byte) pHour;
        tick = (byte) pTick;
        day = (byte) pDay;
        season = (byte) pSeason;
        weekDay = 0;
        pendingDelivery = false;
        pendingWeeklyReport = false;
        pendingOrderReminder = false;
        pendingExpiryReport = false;
    }
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public final void update(final boolean clockRunning, final boolean paused, final GameState scene, int idleLimit) {
        if (clockRunning) {
            if (tick < 20) {
                // Ticks only advance on calls where idleTicks is 0. With idleLimit = 3 the tick moves
                // once every 4 calls; with idleLimit ≤ 0 it moves every call. A pause or an open dialog
                // freezes it.
                if (!(paused || ((idleTicks != 0) || scene.tutorial.active))) {
                    tick++;
                    // A robber spawns whenever tick is a multiple of spawnInterval. With spawnInterval 8,
                    // ticks 8 and 16 spawn within one 20-tick hour.
                    if (tick % spawnInterval == 0) {
                        scene.customers.spawnRobber(scene);
                    }
                }
            } else {
                if (hour < 24) {
                    hour++;
                    // stageCleared latches, so the over-target menu opens at most once per scene.
                    if (!scene.stageCleared) {
                        int target = 0;

                        switch (scene.game.stage) {
                            case 0:
                                target = 300000;
                                break;
                            case 1:
                                target = 700000;
                                break;
                            default:
                                target = 1000000;
                                break;
                        }
                        // The comparison is strictly greater, so cash exactly equal to the
                        // target does not trigger it.
                        if (scene.budget.cash > target) {
                            scene.menuController.messageType = 3;
                            scene.menuController.setState(MenuManager.STATE_DIALOG, scene);
                            scene.state = 1;
                            scene.paused = true;
                            scene.menuController.timer = 10;
                            scene.stageCleared = true;
                        }
                    }
                    // This is recomputed after hour advances, so the new hour's spawn rate applies
                    // to its own ticks.
                    spawnInterval = intervalFor(hour);

                    // Roughly a 1-in-50 chance per hour, and never while a popup is showing, so
                    // only one breakdown is live at a time.
                    if (scene.game.randomInt(50) == 0 && scene.itemManager.firePopup == null) {

                        // Row layout used here: [0] x, [1] y, [3] sprite name suffix, [4] index of
                        // the slot to mark active.
                        final short[][][] positions = scene.staffManager.layout.actionSpots;
                        final int idx = scene.game.randomInt(positions[3].length);
                        final short rx = positions[3][idx][0];
                        final short ry = positions[3][idx][1];
                        scene.itemManager.slots[positions[3][idx][4]].broken = true;
                        scene.itemManager.firePopup = new MovingLayer("fire_" + positions[3][idx][3], rx, ry, true, scene);
                        // Passes -150 when staffManager entry 3 is empty and -30 when it is set.
                        if (scene.staffManager.staff[3] == null) {
                            scene.budget.deductFloored(-150, scene);
                            scene.menuController.showMessage("喔喔！！機器故障了，看來要定期請人維護機器了，那我們趕快請維修人員來修理吧！", scene, 1);
                        } else {
                            scene.budget.deductFloored(-30, scene);
                            scene.menuController.showMessage("機器發生故障，維修人員正在維修中", scene, 1);
                        }
                        
                    }
                    
                    if (hour == 18) {
                        scene.tileMap.load(scene.game.stage, false);
                    } else if (hour == 6) {
                        scene.tileMap.load((byte) scene.game.stage, true);
                    }
                    // Flags raised at the day rollover are consumed at fixed hours of the next
                    // day: order reminder at 2, expiry report at 3, delivery at 4, weekly report at 5.
                    switch (hour) {
                        case 2:
                            if (pendingOrderReminder) {
                                scene.menuController.showMessage("去倉儲補貨填寫進貨單了嗎？？還沒的話要趕快去寫哦！不然的話，倉庫的貨物會越來越少，客人就會買不到東西\u5695！", scene, 7);
                                pendingOrderReminder = false;
                            }
                            break;
                        case 3:
                            if (pendingExpiryReport) {
                                pendingExpiryReport = false;
                                scene.paused = true;
                                scene.state = 1;
                                scene.menuController.setState(MenuManager.STATE_DAY_END, scene);
                            }
                            break;
                        case 4:
                            if (pendingDelivery) {
                                scene.delivery = new OverlayLayer(scene);
                                scene.delivering = true;
                                pendingDelivery = false;
                            }
                            break;
                        case 5:
                            
                            if (pendingWeeklyReport) {
                                scene.paused = true;
                                scene.state = 1;
                                scene.menuController.setState(MenuManager.STATE_STOCK, scene);
                                pendingWeeklyReport = false;
                            }
                            
                            break;
                    }            
                } else {
                    if (day < 30) {
                        day++;

                        deliveredToday = false;
                        StaffManager.dismissExpired(scene);

                        // deliveryCycle cycles 0, 1, 2. 1 raises the order reminder, 2 the delivery, and
                        // 0 neither.
                        deliveryCycle = deliveryCycle < 2 ? (byte) (deliveryCycle + 1) : 0;
                        if (deliveryCycle == 2) {
                            pendingDelivery = true;
                        } else if (deliveryCycle == 1) {
                            pendingOrderReminder = true;
                        }
                        // weekDay runs 0..6, so from a fresh start both reports are raised on
                        // every seventh day rollover.
                        if (weekDay > 5) {
                            weekDay = 0;
                            pendingWeeklyReport = true;
                            pendingExpiryReport = true;
                        } else {
                            weekDay++;
                        }
                        
                    } else {
                        // day restarts at 1, not 0, the same as hour and tick.
                        season = season < 3 ? (byte) (season + 1) : 0;
                        day = 1;
                    }
                    // end of day
                    hour = 1;
                }
                // Every path through a completed hour restarts tick at 1.
                tick = 1;
            }
        }
        // This runs even when clockRunning is false, so the idle counter keeps cycling while the timeline
        // is held.
        advance(idleLimit);
    }
    
    //-------------------------------------------------------------------------

    private static byte intervalFor(final int hourValue) {
        switch (hourValue / 4) {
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
