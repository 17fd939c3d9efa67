import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The quest stages: goals, done flags, rewards, the quest prompts and the phone side-quests. */
public class QuestStageTest {

    @Test
    public void firstStagesFromNewGame() {
        HomeSteps.freshGame();
        // Stage 0: the info screen shows its goal; leaving it starts the stage (messagePhase leaves 0).
        HomeSteps.cursorTo(0);
        // home closes any notice first, so the confirm reaches the menu.
        HomeSteps.home(GameDriver.FIRE);
        assertEquals(12, TableLoader.roomState);
        HomeSteps.home(GameDriver.FIRE);
        assertTrue(TableLoader.messagePhase != 0);
        // Left from the first menu entry wraps to entry 9 (roomMenuColumn + roomMenuOffset == 9): stage 0 done.
        HomeSteps.home(GameDriver.LEFT);
        // The wrap itself is stage 0's goal, and it advances the stage at once.
        assertEquals(9, TableLoader.roomMenuColumn + TableLoader.roomMenuOffset);
        assertEquals(1, TableLoader.stageDoneFlags[0]);
        assertEquals(1, TableLoader.stageIndex);
        assertEquals(1, TableLoader.messagePhase);
        // Confirming the "stage complete" message pays stageRewards[0].
        HomeSteps.home(GameDriver.FIRE);
        // A new game has no money, so the balance is exactly the stage's reward.
        assertEquals(3, TableLoader.messagePhase);
        assertEquals(TableLoader.stageRewards[0], TableLoader.money);

        // Stage 1: read its goal, then switch the light on (entry 9, lightOn 1).
        GameDriver.until(phaseIs(0), 100);
        HomeSteps.cursorTo(0);
        // One confirm opens the info screen (room 12) and the next leaves it, which reads the
        // goal.
        HomeSteps.home(GameDriver.FIRE);
        HomeSteps.home(GameDriver.FIRE);
        // Reading the goal alone does not finish the stage.
        assertEquals(0, TableLoader.stageDoneFlags[1]);
        HomeSteps.cursorTo(9);
        HomeSteps.home(GameDriver.FIRE);
        assertEquals(1, TableLoader.lightOn);
        assertEquals(1, TableLoader.stageDoneFlags[1]);
        assertEquals(2, TableLoader.stageIndex);
        // An item reward (900 + kind; set here, the shipped rewards are money) is the kind named,
        // whatever the shop's list scroll, and its credited price pays for it.
        int reward = TableLoader.stageRewards[1];
        // 940 is 900 + 40, so the reward is kind 40.
        TableLoader.stageRewards[1] = 940;
        TableLoader.listScroll = 2;
        // Confirming the "stage complete" message grants the reward.
        HomeSteps.home(GameDriver.FIRE);
        assertTrue(ItemSteps.slotOf(40) >= 0);
        // The item's price is credited and then spent, so the balance stays at stage 0's reward.
        assertEquals(TableLoader.stageRewards[0], TableLoader.money);
        TableLoader.stageRewards[1] = reward;
    }

    @Test
    public void questPromptAcceptedGoalMetAndPaid() {
        HomeSteps.freshGame();
        // Set up directly (the way there is a long game): the tutorial stages and quest 11 (a
        // mini-game 3 win, which is luck) are done, and so is the phone side-quest 32, which is
        // where the prompts come from.
        TableLoader.stageIndex = 32;
        // Stages 0..9 are the tutorial stages.
        for (int i = 0; i <= 9; i++) {
            TableLoader.stageDoneFlags[i] = 1;
        }
        TableLoader.stageDoneFlags[11] = 1;
        TableLoader.stageDoneFlags[32] = 1;
        // A round picks the first open quest (12) for the mini-game menu.
        toMiniGameMenu();
        playPairsRound();
        // The offer is held in offeredQuest until the mini-game menu is opened again.
        assertEquals(2, TableLoader.offeredQuest);
        toMiniGameMenu();
        // Confirm accepts the offer: the stage becomes 12 and the offer is cleared.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(12, TableLoader.stageIndex);
        assertEquals(0, TableLoader.offeredQuest);
        GameDriver.press(GameDriver.FIRE);
        // Quest 12's goal: end a round of mini-game 4 with a score of at least stageGoals[12].
        playPairsRound();
        assertEquals(1, TableLoader.stageDoneFlags[12]);
        // When the quest is done, the stage returns to 10 and lastStage records 12.
        assertEquals(10, TableLoader.stageIndex);
        assertEquals(12, TableLoader.lastStage);
        assertEquals(1, TableLoader.messagePhase);
        // The balance is read before the completion message pays out.
        int money = TableLoader.money;
        HomeSteps.home(GameDriver.FIRE);
        assertEquals(money + TableLoader.stageRewards[12], TableLoader.money);
    }

    @Test
    public void phoneIsAnsweredAndOffersASideQuest() {
        HomeSteps.freshGame();
        // Set up directly: the tutorial stages are done and the phone (item 33) is owned.
        TableLoader.stageIndex = 10;
        for (int i = 0; i <= 9; i++) {
            TableLoader.stageDoneFlags[i] = 1;
        }
        TableLoader.ownsPhone = 1;
        // Reading the stage's goal starts the home's timers (messagePhase -1).
        HomeSteps.cursorTo(0);
        HomeSteps.home(GameDriver.FIRE);
        HomeSteps.home(GameDriver.FIRE);
        // Up to 40 calls; the loop ends as soon as a side-quest moves the stage on from 10.
        for (int call = 0; call < 40 && TableLoader.stageIndex == 10; call++) {
            // The ring timer is due (it runs about a minute of play).
            TableLoader.homeTimers[1] = 1000;
            assertTrue("rings", GameDriver.until(new GameDriver.Condition() {
                public boolean holds() {
                    return TableLoader.phoneCallState == 0;
                }
            }, 200));
            HomeSteps.home(GameDriver.FIRE);
            // State 0 is ringing and 1 is answered.
            assertEquals("a new game's first call is answered", 1, TableLoader.phoneCallState);
            // An offer of 0..2 at step 0 is a side-quest: stage 31 + offer, so offer 1 leads to
            // stage 32.
            if (TableLoader.callStep == 0 && TableLoader.callOffer <= 2) {
                int offer = TableLoader.callOffer;
                GameDriver.press(GameDriver.FIRE);
                // Stage 10 is not done, so the phone asks again before leaving it.
                assertEquals(1, TableLoader.callStep);
                GameDriver.press(GameDriver.FIRE);
                assertEquals(31 + offer, TableLoader.stageIndex);
            } else {
                // Chit-chat or a paid offer: decline or close it.
                GameDriver.press(GameDriver.BACK);
                GameDriver.press(GameDriver.FIRE);
            }
            // Waits for the call to end; the result is not checked, because the next ring or the
            // loop's end follows.
            GameDriver.until(new GameDriver.Condition() {
                public boolean holds() {
                    return TableLoader.phoneCallState == -1;
                }
            }, 20);
        }
        // Only a side-quest stage, 31 or above, ends the loop early.
        assertTrue(TableLoader.stageIndex >= 31);
    }

    @Test
    public void stage22VisitorAnsweredAndDismissedMovesTheStageOn() {
        HomeSteps.freshGame();
        // Set directly: stage 22 with its goal read, the phone (item 33) owned, money for an order.
        TableLoader.stageIndex = 22;
        // Phase -1 means the goal has been read, which keeps the home's events running.
        TableLoader.messagePhase = -1;
        TableLoader.ownsPhone = 1;
        TableLoader.money = 100000;
        // An order on stage 22 sends the idle pet to the door, where the visitor asks (39).
        HomeSteps.cursorTo(5);
        // The order is retried until petTarget is 250; otherwise the dialog it opened is backed
        // out and the pet is awaited again.
        for (int i = 0; i < 10 && TableLoader.petTarget != 250; i++) {
            GameDriver.until(new GameDriver.Condition() {
                public boolean holds() {
                    // Waits for petMode 0 or 1 before each try.
                    return TableLoader.petMode <= 1;
                }
            }, 300);
            HomeSteps.home(GameDriver.FIRE);
            if (TableLoader.petTarget != 250) {
                GameDriver.press(GameDriver.BACK);
            }
        }
        GameDriver.press(GameDriver.FIRE);
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.pendingState == 39;
            }
        }, 300));
        // Answering the visitor leads to state 41, and back dismisses it, which finishes stage 22.
        GameDriver.press(GameDriver.FIRE);
        assertEquals(41, TableLoader.pendingState);
        GameDriver.press(GameDriver.BACK);
        assertEquals(0, TableLoader.pendingState);
        assertEquals(23, TableLoader.stageIndex);
        assertEquals(1, TableLoader.messagePhase);
    }

    @Test
    public void infoScreenOfAFinishedStageShowsItsText() throws Exception {
        HomeSteps.freshGame();
        // Set up directly: stage 33 done, waiting for a quest prompt.
        TableLoader.stageIndex = 33;
        TableLoader.stageDoneFlags[33] = 1;
        HomeSteps.cursorTo(0);
        HomeSteps.home(GameDriver.FIRE);
        // Room 12 is the info screen; the pixel check below looks for colorDecodeTable's colour 3
        // at (5, 5), with 10 as the last argument.
        assertEquals(12, TableLoader.roomState);
        // The text box's fill (palette 3) just inside its top-left corner.
        assertTrue(GameDriver.pixelIs(TableLoader.colorDecodeTable[3], 5, 5, 10));
    }

    // ---- helpers ----

    /** Menu entry 1: the pet walks out to the mini-game menu (refused while it uses an item). */
    private static void toMiniGameMenu() {
        HomeSteps.cursorTo(1);
        // The loop also stops once petTarget reaches 254 or more.
        for (int i = 0; i < 20 && TableLoader.roomState != 5 && TableLoader.petTarget < 254; i++) {
            GameDriver.until(new GameDriver.Condition() {
                public boolean holds() {
                    // While petMode is 4 the pet is using an item and the menu would be refused.
                    return TableLoader.petMode != 4;
                }
            }, 100);
            HomeSteps.home(GameDriver.FIRE);
            if (TableLoader.pendingState != 0) {
                GameDriver.press(GameDriver.FIRE);
            }
        }
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.roomState == 5;
            }
        }, 200));
    }

    /** Mini-game 4 (pairs): clears the first board, stops (back) and confirms the result. */
    private static void playPairsRound() {
        // Down from entry 0 selects entry 1, mini-game 4 (mode 4).
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(4, TableLoader.gameMode);
        GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                // Substate 4 is the tutorial page; confirm pages through it until play (subState
                // 2).
                if (TableLoader.subState == 4) {
                    RandomSource.canvas.keyPressed(GameDriver.FIRE);
                }
                return TableLoader.subState == 2;
            }
        }, 100);
        for (int a = 0; a < 16; a++) {
            // Once a cell is no longer face down the inner loop stops, so matched cards are not
            // picked again.
            for (int b = a + 1; b < 16 && faceDown(a); b++) {
                if (faceDown(b) && TableLoader.cardFaceOrHazardX[a] == TableLoader.cardFaceOrHazardX[b]) {
                    pick(a);
                    pick(b);
                    // Ten frames let the pair resolve before the next pick.
                    GameDriver.frames(10);
                }
            }
        }
        assertTrue(GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.resultDialogOpen == 1 && TableLoader.resultDialogStep == 8 && TableLoader.resultDialogFrames > 5;
            }
        }, 100));
        // Back stops the game at step 11; the confirm after it takes the payout and returns home.
        GameDriver.press(GameDriver.BACK);
        GameDriver.until(new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.resultDialogFrames > 5;
            }
        }, 20);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.until(HomeSteps.modeIs(2), 20);
    }

    private static boolean faceDown(int cell) {
        return TableLoader.cardStageOrHazardKind[cell] == 0 && TableLoader.cardActionOrItemX[cell] == 1;
    }

    private static void pick(int cell) {
        // At most four presses per axis, using only right and down.
        for (int i = 0; i < 4 && TableLoader.actorY % 4 != cell % 4; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        for (int i = 0; i < 4 && TableLoader.actorY / 4 != cell / 4; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
    }

    private static GameDriver.Condition phaseIs(final int messagePhase) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return TableLoader.messagePhase == messagePhase;
            }
        };
    }
}
