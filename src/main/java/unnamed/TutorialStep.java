/*
 * Steps a scripted tutorial forward by one unpaused call at a time, showing messages on certain
 * steps through menuController. After reaching step 10 it keeps checking until the first staff
 * slot is filled, then clears active.
 */
package unnamed;

public final class TutorialStep {

    /**
     * Counts unpaused calls, capped at 10; messages fire on steps 0, 1 and 4, and the other steps
     * pass silently.
     */
    public int step;
    public boolean active;

    public TutorialStep(boolean active) {
        this.active = active;
        step = 0;
    }

    /**
     * Does nothing while paused. For example, the fifth unpaused call sees step 4, shows the
     * cashier reminder and moves step to 5.
     */
    public final void advanceTutorial(GameState gameScene) {
        if (!gameScene.paused) {
            switch (step) {
                case 0:
                    gameScene.menuController.showMessage("哈囉，我是超卡哇伊的OPEN小將！！現在就讓我來為你講解整個遊戲的玩法吧！遊戲規則很簡單，你只要把便利商店經營得非常好，而且達到指定的過關標準，你就可以開啟下一家便利商店唷！過程中遇到狀況，不用擔心，OPEN小將會打pass給你的，讓你能順利過關啦！", gameScene, 0);
                    // On step 0, showMessage runs twice: first with the general greeting, then
                    // with stage-2 text when stage is 2, or the same greeting otherwise.
                    if (gameScene.game.stage == 2){
                        gameScene.menuController.showMessage("哈囉！OPEN小將又來為你講解囉！這家店是最難的一關了，運用你經營前兩家店的經驗，你一定可以順利過關的唷！", gameScene, 0);
                    }
                    else
                        gameScene.menuController.showMessage("哈囉，我是超卡哇伊的OPEN小將！！現在就讓我來為你講解整個遊戲的玩法吧！遊戲規則很簡單，你只要把便利商店經營得非常好，而且達到指定的過關標準，你就可以開啟下一家便利商店唷！過程中遇到狀況，不用擔心，OPEN小將會打pass給你的，讓你能順利過關啦！", gameScene, 0);
                    break;
                case 1:
                    gameScene.menuController.showMessage("遊戲畫面的左軟鍵選單裡，OPEN小將貼心的幫你歸類好每一項目的選單，你只要點選你要的項目，就可以為店內做很多很多事情唷！", gameScene, 6);
                    break;
                case 4:
                    gameScene.menuController.showMessage("啊！對了！遊戲開始前啊！記得要先聘請一位收銀人員喔！否則商店是無法營業的，而且也沒有人能幫客人結帳的哦！所以要先聘請一位店員，這樣才能開始經營你的商店唷！", gameScene, 0);
                    break;
                default:
                    break;
            }
            // step stops at 10; from then on the tutorial ends only once staffManager.staff[0] is
            // filled, and stays active until then.
            if (step < 10) {
                ++step;
            } else if (gameScene.staffManager.staff[0] != null) {
                active = false;
            }
        }
    }
}
