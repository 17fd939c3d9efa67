import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Mini-game 7 (mode 7), menu entry 4: steer clear of chasers; each one that leaves scores. */
public class DodgeGameTest {
    /**
     * Mirrors one player move of 6 pixels in directions 1..8, clockwise from 1 up-left: 2 up, 4
     * right, 6 down, 8 left.
     */
    private static int[] step(int direction, int x, int y) {
        if (direction <= 3) {
            y -= 6;
        }
        if (direction >= 5 && direction < 8) {
            y += 6;
        }
        if (direction == 1 || direction >= 7) {
            x -= 6;
        }
        if (direction >= 3 && direction <= 5) {
            x += 6;
        }
        // Leaving one edge puts the player at the opposite edge, e.g. x -4 becomes 181.
        return new int[] {x < 0 ? 181 : x > 181 ? 0 : x, y < 0 ? 167 : y > 167 ? 0 : y};
    }

    /** How close the nearest chaser comes in the next 8 frames if the player heads that way. */
    private static double clearance(int direction) {
        int[] p = {TableLoader.actorX, TableLoader.actorY};
        double worst = 1e9;
        for (int t = 1; t <= 8; t++) {
            p = step(direction, p[0], p[1]);
            for (int i = 0; i < TableLoader.moverCount; i++) {
                int d = TableLoader.moverKindOrDirection[i];
                // Movers marked 255 are skipped; the others move v pixels along direction d, like
                // the player. Their path is not wrapped.
                if (d != 255) {
                    int v = TableLoader.moverSpeeds[i] * t;
                    int x = TableLoader.moverX[i] + (d == 1 || d >= 7 ? -v : d >= 3 && d <= 5 ? v : 0);
                    int y = TableLoader.moverY[i] + (d <= 3 ? -v : d >= 5 && d < 8 ? v : 0);
                    // The larger of the x gap in units of 6 and the y gap in units of 7 counts.
                    // Adding t * 0.05 makes a near miss later in the 8 frames weigh less than an
                    // equal one sooner.
                    worst = Math.min(worst, Math.max(Math.abs(x - p[0]) / 6.0, Math.abs(y - p[1]) / 7.0) + t * 0.05);
                }
            }
        }
        return worst;
    }

    @Test
    public void tutorialCountdownDodgeHitAndPrize() {
        MiniGameSteps.home();
        MiniGameSteps.miniGameMenu();
        // Set directly: owning item 34 (ownsDodgeItem) opens the game; buying it is the shop's job.
        TableLoader.ownsDodgeItem = 1;
        MiniGameSteps.pick(4);
        assertEquals(7, TableLoader.gameMode);
        assertEquals("tutorial", 0, TableLoader.subState);
        for (int page = 469; page < 474; page++) {
            assertEquals(page, TableLoader.reactionOrTutorialPage);
            GameDriver.press(GameDriver.FIRE);
        }
        MiniGameSteps.skipCountdown(2);

        // Left and right turn by one of the 8 directions, confirm turns round. Steer until ten
        // chasers have left (the prize's stepped part starts there), then let one hit.
        MiniGameSteps.check("a chaser hits", () -> {
            GameDriver.sleep(20);
            int d = TableLoader.actorDirection;
            // Steering stops at 10 dodged chasers, so the next chaser can hit.
            if (TableLoader.moveTick < 10 && TableLoader.resultDialogOpen == 0) {
                double ahead = clearance(d);
                double left = clearance(d == 1 ? 8 : d - 1);
                double right = clearance(d == 8 ? 1 : d + 1);
                // The opposite direction is 4 steps round, e.g. 2 (up) to 6 (down).
                double back = clearance(d <= 4 ? d + 4 : d - 4);
                double best = Math.max(Math.max(ahead, left), Math.max(right, back));
                if (best != ahead) {
                    // FIRE turns round, so it stands for back. Nothing is pressed when straight
                    // ahead is already the best choice.
                    RandomSource.canvas.keyPressed(best == left ? GameDriver.LEFT : best == right ? GameDriver.RIGHT : GameDriver.FIRE);
                }
            }
            return TableLoader.resultDialogOpen == 1;
        }, 900);
        assertEquals(3, TableLoader.subState);
        assertEquals(35, TableLoader.resultDialogStep);
        int dodged = TableLoader.moveTick;
        // Paid at the hit, as the result dialog shows it: gameRewardRates per chaser, plus gameBonusRates for
        // each chaser from the tenth on times its tens, rounded down to tens.
        int stepped = 0;
        // E.g. 12 dodged: chasers 10, 11 and 12 each add one bonus rate (i / 10 is 1); a 20th
        // would add two.
        for (int i = 10; i <= dodged; i++) {
            stepped += TableLoader.gameBonusRates[4][TableLoader.wealthBand] * (i / 10);
        }
        assertEquals(TableLoader.gameRewardRates[4][TableLoader.wealthBand] * dodged + stepped / 10 * 10, TableLoader.money);
        MiniGameSteps.confirm();
        MiniGameSteps.isHome();
        // Mini-game 7 keeps its best score at index 6.
        assertEquals("best score", dodged, TableLoader.bestScores[6]);
    }
}
