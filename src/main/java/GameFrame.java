import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.midlet.MIDlet;

final class GameFrame extends GameBase {
    private static int lastSelection = -1;

    private static void openResultDialog(int value, int firstDelay, int secondDelay) {
        GameState.resultDialogOpen = 1;
        GameState.resultDialogFrames = 0;
        GameState.resultDialogStyle = firstDelay;
        GameState.resultDialogStep = secondDelay;
    }

    // True when (pointX, pointY) lies inside the square of half-size range around (centerX, centerY).
    private static boolean withinRange(int centerX, int centerY, int pointX, int pointY, int range) {
        return centerX - range <= pointX && centerX + range >= pointX && centerY - range <= pointY && centerY + range >= pointY;
    }

    private void accumulateScore() {
        GameState.money += computeBonus();
    }

    private static void resetPlayerPosition() {
        GameState.petX = 88;
        GameState.petY = 145;
        GameState.petMode = 0;
        GameState.counterBM = 0;
        GameState.petTarget = -1;
    }

    private void resetGameState() {
        GameBase.resetFridgeCells();
        for (int i = 0; i < 10; i++) {
            GameState.miniGameCounts[i] = 0;
        }
        GameState.finishedStageText = RandomSource.roll(0, 5);
        GameState.shopGreeting = RandomSource.roll(0, 15);
        GameState.startHour = RandomSource.roll(0, 23);
        GameState.stageTicks = 0;
        GameState.sicknessTicks = 0;
        GameState.messCount = 0;
        GameState.sicknessLevel = 0;
        GameState.messTimer = 0;
        GameState.phoneCallState = -1;
        // The phone call starts at its first step (-1); the default 0 would leave it unanswerable.
        GameState.callStep = -1;
        GameState.cash = 1000;
        GameState.eventTimer = 0;
        GameState.walkTimer = 0;
        GameState.petX = 88;
        GameState.petY = 145;
        GameState.petMode = 0;
        GameState.petDirection = RandomSource.roll(1, 9);
        GameState.walkStep = 0;
        GameState.walkTimer = 0;
        GameState.animationCounter = 0;
        GameState.blinkTimer = 0;
        GameState.blinkState = 0;
        GameState.petStats[0] = 50;
        GameState.petStats[1] = 68;
        GameState.petStats[2] = 80;
        GameState.petStats[3] = 100;
        GameState.petStats[4] = 70;
        GameState.petStats[5] = 68;
        GameState.lowestStat = 0;
        GameState.highestStat = 0;
        GameState.highestOtherStat = 0;
        GameState.extremeStat = 0;
        GameState.effectX = 0;
        GameState.effectY = 0;
        GameState.effectTimer = 0;
        GameState.effectType = 0;
        GameState.popupTimer = 0;
        GameState.cloudX = -25;
        GameState.petTargetX = 88;
        GameState.petTargetY = GameState.petY;
        for (int i = 0; i <= 6; i++) {
            GameState.bestScores[i] = 0;
        }
        GameState.weatherTimer = 0;
        GameState.actionCount = 0;
        GameState.stageIndex = 0;
        GameState.cleanCount = 0;
        GameState.playTime = 0;
        GameState.walkCount = 0;
        GameState.talkCount = 0;
        // The large countdown keeps the timed event from firing soon after a reset.
        GameState.miniGameTally = 100000;
        GameState.difficulty = -1;
        GameState.growthTimer = 0;
        GameState.weatherState = 0;
        GameState.weatherTimer = 0;
        GameState.currentSlot = -1;
        GameState.itemCapacity = 12;
        GameState.alertCode = -1;
        GameState.roomState = 0;
        GameState.actionSlot = -1;
        GameState.petX = 88;
        GameState.petY = 145;
        GameState.petMode = 0;
        GameState.counterBM = 0;
        GameState.petTarget = -1;
        GameState.lastHour = -1;
        RandomSource.readTime(GameState.clockTime);
        GameState.lastModeSecond = GameState.clockTime[2];
        GameState.modeSeconds = 0;
        GameState.modeSwitchSeconds = 60;
        GameState.money = 0;
        GameState.experience = 0;
        GameState.mealsLeft = 2;
        // Type 255 marks an empty slot and ends entity scans. Slots 0 and 1 are then filled with
        // the starting objects.
        for (int i = 0; i < GameState.objectCount; i++) {
            GameState.objectType[i] = 255;
            GameState.objectX[i] = 0;
            GameState.objectY[i] = 0;
            GameState.objectActive[i] = 0;
        }
        GameState.objectType[0] = 6;
        GameState.objectActive[0] = 1;
        GameState.objectX[0] = 134;
        GameState.objectY[0] = 67;
        GameState.objectType[1] = 7;
        GameState.objectActive[1] = 1;
        GameState.objectX[1] = 167;
        GameState.objectY[1] = 120;
        GameState.skyVariant = 0;
        GameState.lightOn = 0;
        // chooseSkyVariant reads clockTime, which is filled above, and stageIndex, which was zeroed
        // above.
        chooseSkyVariant();
        updateDarkness();
        GameState.placedBonusItem = 0;
        GameState.fridgeSize = 0;
        GameState.dropY = 0;
        GameState.dropX = 0;
        GameState.dropTimer = 0;
        GameState.dropType = 0;
        GameState.savings = 0;
        GameState.visitCount = 0;
        GameState.wealthBand = 0;
        GameState.shakeX = 0;
        GameState.shakeY = 0;
        GameState.progress = 100;
        GameState.giftCount = 0;
        GameState.ageInDays = 0;
        for (int i = 0; i <= 37; i++) {
            GameState.stageDoneFlags[i] = 0;
        }
        for (int i = 0; i <= 6; i++) {
            GameState.albumEntries[i] = 0;
            GameState.bonusItemsWon[i] = 0;
        }
        GameState.foodCapacity = 20;
        // itemCapacity is set a second time here, overriding the 12 assigned earlier.
        GameState.itemCapacity = 20;
        GameState.homeTimers[0] = 10 + RandomSource.roll(0, 10);
        GameState.homeTimers[1] = 20 + RandomSource.roll(0, 10);
        GameState.homeTimers[2] = 20 + RandomSource.roll(0, 10);
        GameState.homeTimers[6] = 0;
        GameState.growthRank = 0;
    }

    private static void saveSettings() {
        // The six ints written below take 24 bytes; the buffer grows past its initial size of 20
        // as needed.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(20);
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            out.writeInt(GameState.selectedIndex);
            out.writeInt(GameState.soundLevel);
            out.writeInt(GameState.gameSpeed);
            out.writeInt(GameState.vibrationOn);
            out.writeInt(GameState.hasSavedGame);
            out.writeInt(GameState.languageOption);
        } catch (Exception e) {
        }
        // Stored even if a write threw, in which case the record is shorter than the six ints.
        Storage.save(GameState.configPathName, byteStream.toByteArray());
        try {
            out.close();
        } catch (Exception e) {
        }
    }

    private static void loadGame() {
        byte[] data;
        // Returns with the current state untouched when no save record exists. The fields below
        // are read in exactly the order saveGame writes them, so any change to one side must be
        // mirrored on the other or every later field shifts.
        if ((data = Storage.load(GameState.savePathName)) == null) return;
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(byteStream);
        // A short or damaged record throws partway through; the exception is swallowed, so fields
        // read before the failure keep their loaded values and the rest keep whatever they held
        // before.
        try {
            for (int i = 0; i <= 5; i++) {
                GameState.petStats[i] = in.readInt();
            }
            GameState.money = in.readInt();
            GameState.lightOn = in.readInt();
            GameState.petMode = in.readInt();
            GameState.fridgeSize = in.readInt();
            GameState.progress = in.readInt();
            GameState.birthDay = in.readInt();
            GameState.playTime = in.readInt();
            GameState.actionCount = in.readInt();
            GameState.birthMonth = in.readInt();
            GameState.ageInDays = in.readInt();
            GameState.cash = in.readInt();
            GameState.visitCount = in.readInt();
            GameState.wealthBand = in.readInt();
            GameState.savings = in.readInt();
            GameState.mealsLeft = in.readInt();
            GameState.experience = in.readInt();
            for (int i = 0; i <= 3; i++) {
                GameState.birthDate[i] = in.readInt();
                GameState.currentDate[i] = in.readInt();
            }
            for (int i = 0; i <= 6; i++) {
                GameState.albumEntries[i] = in.readInt();
                GameState.bonusItemsWon[i] = in.readInt();
                GameState.bestScores[i] = in.readInt();
            }
            // playTime is read a second time here, overwriting the value read earlier, because
            // saveGame also writes it twice; the two positions must stay paired.
            GameState.playTime = in.readInt();
            GameState.cleanCount = in.readInt();
            GameState.stageIndex = in.readInt();
            GameState.giftCount = in.readInt();
            GameState.miniGameTally = in.readInt();
            GameState.eventCount = in.readInt();
            GameState.difficulty = in.readInt();
            GameState.growthTimer = in.readInt();
            GameState.growthRank = in.readInt();
            GameState.slotScores[0] = in.readInt();
            GameState.slotTimes[0] = in.readInt();
            GameState.slotScores[1] = in.readInt();
            GameState.slotTimes[1] = in.readInt();
            for (int i = 0; i <= 37; i++) {
                GameState.stageDoneFlags[i] = in.readInt();
            }
            for (int i = 0; i < GameState.objectCount; i++) {
                GameState.objectType[i] = in.readInt();
                GameState.objectActive[i] = in.readInt();
                GameState.objectX[i] = in.readInt();
                GameState.objectY[i] = in.readInt();
            }
            // Fills as many scratch bytes as remain in the record, which may be fewer than the
            // array length if the record ends early.
            in.read(GameState.miniGameCounts);
        } catch (Exception e) {
        }
        try {
            in.close();
        } catch (Exception e) {
        }
    }

    private void saveGame() {
        // Saving is refused outside game mode 2 or while a play is in progress, leaving message 63
        // for display.
        if (GameState.gameMode != 2 || GameState.roomState != 0) {
            GameState.pendingState = 63;
            return;
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        // Stays 1 unless every write completes; it decides between the success and failure
        // messages below.
        int ok = 1;
        try {
            for (int i = 0; i <= 5; i++) {
                out.writeInt(GameState.petStats[i]);
            }
            out.writeInt(GameState.money);
            out.writeInt(GameState.lightOn);
            out.writeInt(GameState.petMode);
            out.writeInt(GameState.fridgeSize);
            out.writeInt(GameState.progress);
            out.writeInt(GameState.birthDay);
            out.writeInt(GameState.playTime);
            out.writeInt(GameState.actionCount);
            out.writeInt(GameState.birthMonth);
            out.writeInt(GameState.ageInDays);
            out.writeInt(GameState.cash);
            out.writeInt(GameState.visitCount);
            out.writeInt(GameState.wealthBand);
            out.writeInt(GameState.savings);
            out.writeInt(GameState.mealsLeft);
            out.writeInt(GameState.experience);
            for (int i = 0; i <= 3; i++) {
                out.writeInt(GameState.birthDate[i]);
                out.writeInt(GameState.currentDate[i]);
            }
            for (int i = 0; i <= 6; i++) {
                out.writeInt(GameState.albumEntries[i]);
                out.writeInt(GameState.bonusItemsWon[i]);
                out.writeInt(GameState.bestScores[i]);
            }
            out.writeInt(GameState.playTime);
            out.writeInt(GameState.cleanCount);
            out.writeInt(GameState.stageIndex);
            out.writeInt(GameState.giftCount);
            out.writeInt(GameState.miniGameTally);
            out.writeInt(GameState.eventCount);
            out.writeInt(GameState.difficulty);
            out.writeInt(GameState.growthTimer);
            out.writeInt(GameState.growthRank);
            out.writeInt(GameState.slotScores[0]);
            out.writeInt(GameState.slotTimes[0]);
            out.writeInt(GameState.slotScores[1]);
            out.writeInt(GameState.slotTimes[1]);
            for (int i = 0; i <= 37; i++) {
                out.writeInt(GameState.stageDoneFlags[i]);
            }
            for (int i = 0; i < GameState.objectCount; i++) {
                out.writeInt(GameState.objectType[i]);
                out.writeInt(GameState.objectActive[i]);
                out.writeInt(GameState.objectX[i]);
                out.writeInt(GameState.objectY[i]);
            }
            out.write(GameState.miniGameCounts);
            ok = 0;
        } catch (Exception e) {
        }
        // The buffer is stored even when a write failed, so a partial record can replace an
        // earlier good one; only the message and hasSavedGame reflect the failure.
        Storage.save(GameState.savePathName, byteStream.toByteArray());
        try {
            out.close();
        } catch (Exception e) {
        }
        if (ok == 0) {
            // Marks that a save record is present and persists that flag through the config
            // record.
            GameState.hasSavedGame = 1;
            saveSettings();
            // Menu state 20 suppresses the success message.
            if (GameState.alertCode != 20) {
                GameState.pendingState = 59;
            }
        } else {
            GameState.pendingState = 61;
        }
    }

    private static void syncLastSecond() {
        GameState.lastSecond = GameState.clockTime[2];
    }

    private static void grantBonusItem() {
        if (GameState.roomState == 2) {
            GameState.albumEntries[5] = 1;
            GameState.bonusItemsWon[5] = 1;
        }
        // Modes 3 to 7 map to level slots 0 to 4, and slot 5 records a completed play.
        if (GameState.gameMode >= 3 && GameState.gameMode <= 7) {
            GameState.albumEntries[GameState.gameMode - 3] = 1;
        }
        if (GameState.gameMode >= 3 && GameState.gameMode <= 7) {
            GameState.bonusItemsWon[GameState.gameMode - 3] = 1;
        }
    }

    private static void clampStats() {
        for (int i = 0; i <= 5; i++) {
            if (GameState.petStats[i] >= 100) {
                GameState.petStats[i] = 100;
            }
            if (GameState.petStats[i] <= 0) {
                GameState.petStats[i] = 0;
            }
        }
    }

    private void chooseSkyVariant() {
        // An 85 percent chance picks a variant by hour: before 7 or after 19 gives 2, 7 to 16
        // gives 0, and 17 to 19 gives 1. Otherwise the variant is 3.
        if ((GameState.skyVariant = RandomSource.rollChance(85)) == 1) {
            if (GameState.clockTime[0] < 7) {
                GameState.skyVariant = 2;
            } else if (GameState.clockTime[0] < 17) {
                GameState.skyVariant = 0;
            } else if (GameState.clockTime[0] <= 19) {
                GameState.skyVariant = 1;
            } else {
                GameState.skyVariant = 2;
            }
        } else {
            GameState.skyVariant = 3;
        }
        // A play count of exactly 1 always forces variant 3.
        if (GameState.stageIndex == 1) {
            GameState.skyVariant = 3;
        }
        updateDarkness();
    }

    private static void updateDarkness() {
        switch (GameState.skyVariant) {
            case 0: {
                GameState.darknessLevel = 3;
                break;
            }
            case 1: {
                GameState.darknessLevel = 3;
                break;
            }
            case 2: {
                // lightOn 0 gives the higher darkness levels for variants 2 and 3.
                if (GameState.lightOn == 0) {
                    GameState.darknessLevel = 5;
                    break;
                }
                GameState.darknessLevel = 3;
                break;
            }
            case 3: {
                if (GameState.lightOn == 0) {
                    GameState.darknessLevel = 4;
                    break;
                }
                GameState.darknessLevel = 3;
                break;
            }
        }
    }

    private static void pickNeedBubble() {
        // Each stat owns three animation slots: +0 at 20 or more, +1 for 10 to 19, and +2 below
        // 10. Example: stat 2 at 15 gives index 7.
        if (GameState.petStats[GameState.lowestStat] < 10) {
            GameState.bubbleSlot = GameState.lowestStat * 3 + 2;
        } else if (GameState.petStats[GameState.lowestStat] < 20) {
            GameState.bubbleSlot = GameState.lowestStat * 3 + 1;
        } else {
            GameState.bubbleSlot = GameState.lowestStat * 3;
        }
        GameState.messageTimer = 0;
    }

    private static void pickSatisfiedBubble() {
        // Bonus animations start at index 18, with three per action need. actionStat must be 1 or
        // more.
        if (GameState.petStats[GameState.actionStat - 1] >= 60) {
            GameState.bubbleMode = 2;
            GameState.bubbleSlot = (GameState.actionStat - 1) * 3 + 18 + RandomSource.roll(0, 3);
            GameState.messageTimer = 0;
        }
    }

    private static void walkToVisitor() {
        // The walk starts only from pet modes 0 or 1, so repeat calls do not restart it.
        if (GameState.petMode == 0 || GameState.petMode == 1) {
            GameState.petMode = 3;
            GameState.petTargetX = 100;
            GameState.petTargetY = 154;
            GameState.petTarget = 250;
        }
    }

    private void updateEntities() {
        // Pick a new random direction when the player runs into an active obstacle.
        for (int i = 0; i < GameState.objectCount && GameState.objectType[i] != 255; i++) {
            if (GameState.depthColumns[GameState.objectType[i]] == 0 && GameState.objectActive[i] == 1) {
                switch (GameState.objectType[i]) {
                    case 24: {
                        if (GameState.objectX[i] - 19 <= GameState.petX && GameState.objectX[i] + 19 >= GameState.petX && GameState.objectY[i] - 3 <= GameState.petY && GameState.objectY[i] + 20 >= GameState.petY) {
                            GameState.petDirection = RandomSource.roll(1, 9);
                        }
                        break;
                    }
                    case 30: {
                        if (GameState.objectX[i] - 17 <= GameState.petX && GameState.objectX[i] + 17 >= GameState.petX && GameState.objectY[i] + 3 <= GameState.petY && GameState.objectY[i] + 10 >= GameState.petY) {
                            GameState.petDirection = RandomSource.roll(1, 9);
                        }
                        break;
                    }
                    case 31: {
                        if (GameState.objectX[i] - 10 <= GameState.petX && GameState.objectX[i] + 10 >= GameState.petX && GameState.objectY[i] + 2 <= GameState.petY && GameState.objectY[i] + 20 >= GameState.petY) {
                            GameState.petDirection = RandomSource.roll(1, 9);
                        }
                        break;
                    }
                    case 32: {
                        if (GameState.objectX[i] - 17 <= GameState.petX && GameState.objectX[i] + 17 >= GameState.petX && GameState.objectY[i] + 3 <= GameState.petY && GameState.objectY[i] + 20 >= GameState.petY) {
                            GameState.petDirection = RandomSource.roll(1, 9);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        GameState.petX = GameState.adjustForward(GameState.petDirection, GameState.petX);
        GameState.petY = GameState.adjustBackward(GameState.petDirection, GameState.petY);
        if (GameState.secondTick == 1) {
            for (int i = 0; i <= 5; i++) {
                // statDecayTable[1] counts ticks per stat and statDecayTable[0] holds the period; a stat
                // changes only when its counter reaches the period, and then the counter resets.
                GameState.statDecayTable[1][i]++;
                if (GameState.statDecayTable[0][i] > GameState.statDecayTable[1][i]) continue;
                if (i == 3) {
                    if (GameState.petStats[0] <= 30 || GameState.petStats[1] <= 30) {
                        // Stat 3 falls only while stat 0 or stat 1 is at or below 30, and rises by
                        // 1 while any of stats 0 to 2 is at or above 90; both can happen in one
                        // tick. With difficulty -1 as set on reset, each decay removes 1 point.
                        GameState.petStats[i] = GameState.petStats[i] - (GameState.difficulty + 2);
                    }
                    if (GameState.petStats[0] >= 90 || GameState.petStats[1] >= 90 || GameState.petStats[2] >= 90) {
                        GameState.petStats[i] = GameState.petStats[i] + 1;
                    }
                } else {
                    GameState.petStats[i] = GameState.petStats[i] - (GameState.difficulty + 2);
                }
                GameState.statDecayTable[1][i] = 0;
                // Only the lower bound is enforced here; stat 3 can exceed 100 until clampStats
                // runs.
                if (GameState.petStats[i] >= 0) continue;
                GameState.petStats[i] = 0;
            }
        }
        // Target markers 255 and 247 let the player stand outside the walk area. Otherwise
        // position is clamped to x 16..159 and y 112..152, and each edge hit forces a new
        // direction.
        if (GameState.petTarget != 255 && GameState.petTarget != 247) {
            if (GameState.petX > 159) {
                GameState.petX = 159;
                changeDirection();
            }
            if (GameState.petX < 16) {
                GameState.petX = 16;
                changeDirection();
            }
            if (GameState.petY < 112) {
                GameState.petY = 112;
                changeDirection();
            }
            if (GameState.petY > 152) {
                GameState.petY = 152;
                changeDirection();
            }
        }
    }

    private static void planPathToTarget() {
        GameState.savedY = GameState.petY;
        GameState.savedX = GameState.petX;
        // Builds a four-point path toward the target object. Example: from y 145 to an object at y
        // 67, delta -78 gives y points 145, 106, 61, 67, so the third point lies 6 past the target
        // before the final step.
        GameState.pathDelta = GameState.objectY[GameState.petTarget] - GameState.petY;
        GameState.pathY[0] = GameState.petY;
        GameState.pathY[1] = GameState.petY + GameState.pathDelta / 2;
        GameState.pathY[2] = GameState.petY + GameState.pathDelta - 6;
        GameState.pathY[3] = GameState.petY + GameState.pathDelta;
        GameState.pathDelta = GameState.objectX[GameState.petTarget] - GameState.petX;
        GameState.pathX[0] = GameState.petX;
        GameState.pathX[1] = GameState.petX + GameState.pathDelta / 2;
        GameState.pathX[2] = GameState.petX + GameState.pathDelta - 1;
        GameState.pathX[3] = GameState.petX + GameState.pathDelta;
    }

    private static void planPathBack() {
        // Same path shape for returning to the saved position, with a 4-pixel offset on y instead
        // of 6.
        GameState.pathDelta = GameState.savedY - GameState.petY;
        GameState.pathY[0] = GameState.petY;
        GameState.pathY[1] = GameState.petY + GameState.pathDelta / 2;
        GameState.pathY[2] = GameState.petY + GameState.pathDelta - 4;
        GameState.pathY[3] = GameState.petY + GameState.pathDelta;
        GameState.pathDelta = GameState.savedX - GameState.petX;
        GameState.pathX[0] = GameState.petX;
        GameState.pathX[1] = GameState.petX + GameState.pathDelta / 2;
        GameState.pathX[2] = GameState.petX + GameState.pathDelta - 1;
        GameState.pathX[3] = GameState.petX + GameState.pathDelta;
    }

    private static void changeDirection() {
        int n = GameState.petDirection;
        // Redraws until the direction differs from the current one, so hitting an edge always
        // changes course.
        while (GameState.petDirection == n) {
            GameState.petDirection = RandomSource.roll(1, 9);
        }
    }

    private static void boostRelatedNeed() {
        if (GameState.actionStat == 1) {
            // Healing converts a third of the amount with integer division, capped at 100.
            // Example: amount 50 adds 16.
            GameState.petStats[2] = GameState.petStats[2] + GameState.actionAmount / 3;
            if (GameState.petStats[2] > 100) {
                GameState.petStats[2] = 100;
            }
        } else if (GameState.actionStat == 4) {
            GameState.petStats[0] = GameState.petStats[0] + GameState.actionAmount / 3;
            if (GameState.petStats[0] > 100) {
                GameState.petStats[0] = 100;
            }
        }
    }

    private static void pickSpriteIndex() {
        // Boundaries fall at 20, 40, 70 and 90, and each band picks its own sprite.
        if (GameState.averageStat < 20) {
            GameState.spriteIndex = 26;
        } else if (GameState.averageStat < 40) {
            GameState.spriteIndex = 25;
        } else if (GameState.averageStat < 70) {
            GameState.spriteIndex = 24;
        } else if (GameState.averageStat < 90) {
            GameState.spriteIndex = 3;
        } else {
            GameState.spriteIndex = 13;
        }
    }

    private void checkFridge() {
        GameState.fridgeSize = 0;
        // Scans active objects of type 29/30; stops at the first one of type 30.
        for (int i = 0; i < GameState.objectCount && (GameState.objectActive[i] != 1 || GameState.objectType[i] != 29 && GameState.objectType[i] != 30 || (GameState.fridgeSize = GameState.objectType[i] - 28) != 2); i++) {
        }
        // With no toy present, every object of type 5 or lower is reactivated at (47, 154).
        if (GameState.fridgeSize == 0) {
            for (int i = 0; i < GameState.objectCount; i++) {
                if (GameState.objectType[i] > 5) continue;
                GameState.objectActive[i] = 1;
                GameState.objectX[i] = 47;
                GameState.objectY[i] = 154;
            }
        } else {
            GameBase.resetFridgeCells();
        }
    }

    private static void scanBonusItems() {
        GameState.placedBonusItem = 0;
        // Scans active objects of type 25/26; stops at the first one of type 26.
        for (int i = 0; i < GameState.objectCount && (GameState.objectActive[i] != 1 || GameState.objectType[i] != 25 && GameState.objectType[i] != 26 || (GameState.placedBonusItem = GameState.objectType[i] - 24) != 2); i++) {
        }
    }

    private void updateWealthBand() {
        if (GameState.wealthBand < 5) {
            // Only one stage is advanced per call, even if the combined score passes several
            // thresholds. scoreRanges must hold at least six entries.
            if (GameState.scoreRanges[GameState.wealthBand + 1] <= GameState.money + GameState.savings) {
                GameBase.playEffect(985);
                GameState.stageTimer = 0;
                GameState.wealthBand++;
                if (GameState.wealthBand == 1) {
                    GameState.homeTimers[6] = 0;
                }
                if (GameState.wealthBand == 4) {
                    GameState.miniGameTally = 100000;
                }
                GameState.bandUpNotice = 1;
                GameState.stageTicks = 0;
                // The delay is 10, 15, 20 or 25, so it is never zero and the division below is
                // safe. Example: score 300 with bonus 100 and delay 20 adds 20 to score.
                GameState.advanceDelay = 10 + RandomSource.roll(0, 3) * 5;
                GameState.money += (GameState.money + GameState.savings) / GameState.advanceDelay;
                return;
            }
            GameState.bandUpNotice = 0;
        }
    }

    private static void recordProgress() {
        if (GameState.stageIndex >= 10) {
            // gameMode must be within 3..7 here, or the index falls outside scratch bytes 5..9.
            GameState.miniGameCounts[5 + GameState.gameMode - 3]++;
        }
    }


    /**
     * Values under 1000 go through buySelectedItem only in the range 11 to 944. Values of 1000 or
     * more are added straight to the score. Both paths, and the skipped values, still reach
     * updateWealthBand.
     */
    private void grantStageReward() {
        if (GameState.stageRewards[GameState.lastStage] < 1000) {
            if (GameState.stageRewards[GameState.lastStage] > 10 && GameState.stageRewards[GameState.lastStage] < 945) {
                GameState.menuPage = 0;
                // This is negative for values 11 to 899. Only values of 900 and above also index
                // itemPrices, at offset value minus 900 (0 to 44).
                GameState.listRow = (GameState.stageRewards[GameState.lastStage] - 900);
                if (GameState.stageRewards[GameState.lastStage] >= 900) {
                    GameState.money += GameState.itemPrices[GameState.stageRewards[GameState.lastStage] - 900];
                }
                buySelectedItem(GameState.menuPage + GameState.listRow);
            }
        } else {
            // The extra sound and tutorialState flag fire only for step index 10, on top of the normal
            // score add.
            if (GameState.lastStage == 10) {
                GameState.tutorialState = 2;
                GameBase.playSound(985);
            }
            GameState.money += GameState.stageRewards[GameState.lastStage];
        }
        updateWealthBand();
    }
    // troca o valor do passo atual pelo da tabela quando ele aparece em objectType
    private static void replaceOwnedReward() {
        // Only the first matching row counts. If no row matches, the step value stays as it was.
        // After a replacement, the new value no longer compares the same way on a later call.
        for (int i = 0; i < GameState.objectCount; i++) {
            if (GameState.objectType[i] == GameState.stageRewards[GameState.lastStage] - 900) {
                GameState.stageRewards[GameState.lastStage] = GameState.itemPrices[GameState.stageRewards[GameState.lastStage] - 900];
                return;
            }
        }
    }
    private static int computeBonus() {
        int bonus = 0;
        // Any gameMode outside 3 to 7 yields a bonus of 0.
        switch (GameState.gameMode) {
            case 3:
                if (GameState.resultDialogStep == 2) {
                    bonus = GameState.dropWinPrize * 100;
                }
                if (GameState.resultDialogStep == 5) {
                    bonus = GameState.dropMissPrize * 100;
                }
                break;

            case 4:
                // Each of the gameLevel passes adds gameBonusRates times gameLevel, so the total is
                // gameBonusRates times gameLevel squared. With gameLevel = 3 that is 9 times gameBonusRates.
                for (int i = 1; i < GameState.gameLevel + 1; i++) {
                    bonus += GameState.gameBonusRates[1][GameState.wealthBand] * GameState.gameLevel;
                }
                bonus += GameState.gameRewardRates[1][GameState.wealthBand] * GameState.gameScore;
                break;

            case 5:
                // Each i contributes i/5 in integer division. With gameScore = 12, i = 5 to 9 give
                // 1 each and i = 10 to 12 give 2 each, for a multiplier of 11.
                for (int i = 5; i <= GameState.gameScore; i++) {
                    bonus += GameState.gameBonusRates[2][GameState.wealthBand] * (i / 5);
                }
                // Rounds down to a multiple of 10 before the per-item term is added, so only the
                // stepped part is truncated.
                bonus = (bonus / 10) * 10;
                bonus += GameState.gameRewardRates[2][GameState.wealthBand] * GameState.gameScore;
                break;

            case 6:
                bonus = GameState.gameBonusRates[3][GameState.wealthBand];
                // Doubles once per gameLevel, giving gameBonusRates times 2 to the power gameLevel. With
                // gameLevel = 3 that is 8 times gameBonusRates. Large gameLevel overflows int.
                for (int i = 1; i < GameState.gameLevel + 1; i++) {
                    bonus *= 2;
                }
                bonus += GameState.gameRewardRates[3][GameState.wealthBand] * GameState.gameLevel;
                break;

            case 7:
                for (int i = 10; i <= GameState.gameScore; i++) {
                    bonus += GameState.gameBonusRates[4][GameState.wealthBand] * (i / 10);
                }
                bonus = (bonus / 10) * 10;
                // The per-item term here uses moveTick, not gameScore, even though the loop above
                // counts up to gameScore.
                bonus += GameState.gameRewardRates[4][GameState.wealthBand] * GameState.moveTick;
                break;
        }
        return bonus;
    }
    private static void completeStage() {
        GameState.stageTaskCount = 0;
        // Reads the previous stageIndex before it is set to 10 below, so only later resets start
        // at 10.
        GameState.lastStage = GameState.stageIndex;
        GameState.messagePhase = 1;
        GameState.messageState = 2;
        GameState.offeredQuest = 0;
        GameState.miniGameTally = 100000;
        GameState.stageScore = 0;
        GameState.stageIndex = 10;
        GameState.stageDoneFlags[GameState.lastStage] = 1;
    }
    private static void spawnSprite() {
        // Fills only the first slot marked 255 and then returns. Nothing spawns when no slot is
        // free.
        for (int i = 0; i <= GameState.moverCount - 1; i++) {
            if (GameState.moverKindOrDirection[i] == 255) {
                GameState.moverKindOrDirection[i] = RandomSource.roll(0, 16);
                if (GameState.moverKindOrDirection[i] <= 4) {
                    // The random draw becomes a position in steps of 176/15. For a draw of 4: -15
                    // + 704/15 = -15 + 46 = 31.
                    GameState.moverX[i] = -15 + (GameState.moverKindOrDirection[i] * 176) / 15;
                    GameState.moverY[i] = 0;
                    // The random draw is overwritten with a direction code once the position is
                    // derived from it.
                    GameState.moverKindOrDirection[i] = 6;
                } else {
                    if (GameState.moverKindOrDirection[i] <= 9 && GameState.moverKindOrDirection[i] >= 5) {
                        GameState.moverX[i] = -15 + (GameState.moverKindOrDirection[i] * 176) / 15;
                        GameState.moverY[i] = 175;
                        GameState.moverKindOrDirection[i] = 2;
                    } else {
                        if (GameState.moverKindOrDirection[i] <= 12 && GameState.moverKindOrDirection[i] >= 10) {
                            GameState.moverX[i] = -5;
                            GameState.moverY[i] = 0 + (GameState.moverKindOrDirection[i] * 176) / 15;
                            GameState.moverKindOrDirection[i] = 4;
                        } else {
                            GameState.moverX[i] = 181;
                            GameState.moverY[i] = 0 + (GameState.moverKindOrDirection[i] * 176) / 15;
                            GameState.moverKindOrDirection[i] = 8;
                        }
                    }
                }
                GameState.moverTurnTimers[i] = 0;
                // Speed and the two counters are set only for the slot that was just filled.
                GameState.moverSpeeds[i] = RandomSource.roll(2, 5);
                GameState.moverAges[i] = 0;
                return;
            }
        }
    }
    private void updateStoryScroll() {
        BitmapFont font = RandomSource.font;
        int lineHeight = font.height();
        // A value of -1 means not yet set up. Text wrapping and the scroll sizes are computed
        // once, then storyStep starts at 0.
        if (GameState.storyStep == -1) {
            GameState.storyStep = 0;
            GameState.storyPicture = 0;
            // Wraps the text into lines only once.
            storyLineCount = GameBase.wrapText(storyText = FileStorage.loadResource(736), font, 123, GameBase.wrappedLines, 1);
            // The scroll starts four lines below the top. With a font height of 10 and 5 wrapped
            // lines, storyTextHeight = 50 and storyScrollY starts at 40.
            GameState.storyViewHeight = lineHeight * 4;
            GameState.storyScrollY = GameState.storyViewHeight;
            GameState.storyTextHeight = storyLineCount * lineHeight;
        }
        if (GameState.lastKeyCode == 20 || GameState.lastKeyCode == 5 || GameState.lastKeyCode == 19) {
            // These three lastKeyCode values scroll 4 extra units per frame on top of the steady 1.
            GameState.storyScrollY -= 4;
        }
        int percent;
        // Progress is the scrolled distance over the text height. In the example above it reaches
        // 100 when storyScrollY hits -50. That frame leaves before drawing anything.
        if ((percent = -GameState.storyScrollY * 100 / GameState.storyTextHeight) >= 100) {
            GameState.storyStep += 1;
            GameState.resultDialogStep = 0;
            GameState.counterAC = 0;
            GameFrame.syncLastSecond();
            resetGameState();
            GameState.gameMode = 2;
            RandomSource.readDate(GameState.birthDate);
            GameState.tutorialState = 1;
            GameBase.resetForNewGame();
            return;
        }
        RandomSource.fillScreen(0x000000);
        RandomSource.setClip(0, 17);
        int lineY = GameState.playAreaTop + 130 + GameState.storyScrollY;
        for (int i = 0; i < storyLineCount; i++) {
            RandomSource.setClipArea(0, GameState.playAreaTop + 130, RandomSource.screenWidth, GameState.storyViewHeight);
            short lineStart = GameBase.wrappedLines[3 * i];
            int lineLength = GameBase.wrappedLines[1 + 3 * i] - lineStart;
            short lineWidth = GameBase.wrappedLines[2 + 3 * i];
            font.drawSubstring(storyText, GameState.screenCenterX - lineWidth / 2, lineY, lineStart, lineLength);
            lineY += lineHeight;
        }
        GameState.storyScrollY -= 1;
        RandomSource.setColor(3);
        int frameY = GameState.playAreaTop + 130 + 1;
        RandomSource.drawLine(GameState.playAreaLeft, frameY, GameState.playAreaRight, frameY + 2);
        RandomSource.drawLine(GameState.playAreaLeft, frameY + 5, GameState.playAreaRight, frameY + 6);
        frameY += GameState.storyViewHeight - 3;
        RandomSource.drawLine(GameState.playAreaLeft, frameY - 2, GameState.playAreaRight, frameY);
        RandomSource.drawLine(GameState.playAreaLeft, frameY - 6, GameState.playAreaRight, frameY - 5);
        RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop + 25, 883 + GameState.storyPicture);
        // Each stage moves on once progress passes its threshold (0, 10, 30, 60, 80). storyPicture
        // picks the offset added to the sprite drawn above.
        if (GameState.storyStep == 0) {
            if (percent > 0) {
                GameState.storyStep += 1;
                GameState.storyPicture = 1;
            }
        } else if (GameState.storyStep == 1) {
            if (percent > 10) {
                GameState.storyStep += 1;
                GameState.storyPicture = 0;
            }
        } else if (GameState.storyStep == 2) {
            if (percent > 12)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop, 908);
            if (percent > 14)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop, 907);
            if (percent > 16)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop, 909);
            if (percent > 18)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop, 910);
            if (percent > 20 && RandomSource.storyFramePhase > 3)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop, 911);
            if (percent > 30) {
                GameState.storyStep += 1;
                GameState.storyPicture = 2;
            }
        } else if (GameState.storyStep == 3) {
            RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop, RandomSource.storyFramePhase == 1 ? 913 : 912);
            if (percent > 60) {
                GameState.storyStep += 1;
                GameState.storyPicture = 3;
            }
        } else if (GameState.storyStep == 4) {
            if (RandomSource.storyFramePhase < 2)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop + RandomSource.storyFramePhase, 914);
            if (GameState.nineFrameCycle < 5)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop + RandomSource.storyFrameParity, 915);
            if (GameState.nineFrameCycle < 5)
                RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop + RandomSource.storyFrameParity, 916);
            if (percent > 80) {
                GameState.storyStep += 1;
                GameState.storyPicture = 4;
            }
        } else {
            RandomSource.drawSprite(GameState.playAreaLeft, GameState.playAreaTop + RandomSource.storyFrameParity, 917 + RandomSource.storyFrameParity);
        }
        GameState.leftSoftKeyText = -1;
        GameState.rightSoftKeyText = 759;
    }

    /**
     * Per-frame game logic.
     */

    /**
     * Runs once per frame: refreshes the six-score summary, updates the mood and routine state,
     * advances the current mode in petMode through its switch, then clamps stats; later steps
     * read values set earlier in the same call, so the order matters.
     */
    private void updateHome() {
        // Folds any mode above 9 back to 0, since the mode switch and the follow-up checks below
        // only handle values up to 9.
        if (TableLoader.petMode > 9) {
            TableLoader.petMode = 0;
        }
        if (TableLoader.hourTick == 1 && TableLoader.clockTime[0] == 12) {
            TableLoader.visitState = 1;
            TableLoader.counterBz = 1;
            TableLoader.walkerX = 167;
            TableLoader.walkerY = 126;
            TableLoader.money += TableLoader.itemPrices[42];
            TableLoader.panelCursor = 0;
        }

        // messageTimer grows by secondTick each frame, and several branches below reset it to 0 when
        // they choose a new bubbleSlot.
        TableLoader.messageTimer += TableLoader.secondTick;

        if (TableLoader.minuteTick == 1 && TableLoader.lightOn >= 1) {
            TableLoader.money -= TableLoader.lightCost;
        }
        // Clears counterBz only while visitState and roomState are 0 and the mode is 4 or lower.
        if (TableLoader.visitState == 0 && TableLoader.roomState == 0 && TableLoader.counterBz == 1 && TableLoader.petMode <= 4) {
            TableLoader.counterBz = 0;
        }
        // averageStat is zeroed here and recomputed as the average a few lines down, before anything
        // reads it.
        TableLoader.averageStat = 0;

        // Indices of the highest, the highest outside slot 3, and the lowest of the six scores.
        for (int i = 0; i <= 5; i++) {
            for (int j = 0; j <= 5; j++) {
                // The indices start from last frame's values instead of being reset, so after a
                // tie the earlier index stays, and an index from last frame stays if no score
                // beats it.
                if (TableLoader.petStats[i] < TableLoader.petStats[j]) {
                    if (TableLoader.petStats[j] > TableLoader.petStats[TableLoader.highestStat]) {
                        TableLoader.highestStat = j; // New highest found.
                    }
                    // highestOtherStat ignores slot 3 both as candidate and as comparison partner, so it
                    // names the highest score among the other five.
                    if (TableLoader.petStats[j] > TableLoader.petStats[TableLoader.highestOtherStat] && i != 3 && j != 3) {
                        TableLoader.highestOtherStat = j;
                    }
                } else if (TableLoader.petStats[j] < TableLoader.petStats[TableLoader.lowestStat]) {
                    TableLoader.lowestStat = j;
                }
            }
        }

        // Average of the six scores.
        TableLoader.averageStat = (TableLoader.petStats[0] + TableLoader.petStats[1] + TableLoader.petStats[2] + TableLoader.petStats[3] + TableLoader.petStats[4] + TableLoader.petStats[5]) / 6;

        // Pick the more extreme of the lowest and the highest score.
        if (TableLoader.petStats[TableLoader.lowestStat] < 100 - TableLoader.petStats[TableLoader.highestStat]) {
            TableLoader.extremeStat = TableLoader.lowestStat;
        } else {
            TableLoader.extremeStat = TableLoader.highestStat;
        }
        // petFace is left alone in mode 1, and in any branch whose thresholds don't match it
        // keeps its old value.
        if (TableLoader.petMode != 1) {
            if (TableLoader.extremeStat == 0) {
                if (TableLoader.petStats[0] <= 10) {
                    TableLoader.petFace = 0;
                }
            } else if (TableLoader.extremeStat == 1) {
                if (TableLoader.petStats[1] <= 10) {
                    TableLoader.petFace = 8;
                } else if (TableLoader.petStats[1] <= 20) {
                    TableLoader.petFace = 6;
                } else if (TableLoader.petStats[1] <= 30) {
                    TableLoader.petFace = 5;
                } else {
                    TableLoader.petFace = 0;
                }
            } else if (TableLoader.extremeStat == 2) {
                if (TableLoader.petStats[2] <= 10) {
                    TableLoader.petFace = 10;
                } else if (TableLoader.petStats[2] >= 90) {
                    TableLoader.petFace = 9;
                } else {
                    TableLoader.petFace = 0;
                }
            } else if (TableLoader.extremeStat == 3) {
                if (TableLoader.petStats[3] <= 10) {
                    TableLoader.petFace = 11;
                } else if (TableLoader.petStats[3] <= 20) {
                    TableLoader.petFace = 10;
                } else {
                    TableLoader.petFace = 0;
                }
            } else if (TableLoader.extremeStat == 4) {
                if (TableLoader.petStats[4] <= 10) {
                    TableLoader.petFace = 12;
                } else if (TableLoader.petStats[4] <= 30) {
                    TableLoader.petFace = 15;
                } else if (TableLoader.petStats[4] >= 90) {
                    TableLoader.petFace = 14;
                } else if (TableLoader.petStats[4] >= 80) {
                    TableLoader.petFace = 3;
                } else {
                    TableLoader.petFace = 0;
                }
            } else if (TableLoader.extremeStat == 5) {
                if (TableLoader.petStats[5] <= 10) {
                    TableLoader.petFace = 21;
                } else if (TableLoader.petStats[5] <= 30) {
                    TableLoader.petFace = 18;
                } else if (TableLoader.petStats[5] <= 40) {
                    TableLoader.petFace = 1;
                } else if (TableLoader.petStats[5] >= 90) {
                    TableLoader.petFace = 13;
                } else if (TableLoader.petStats[5] >= 70) {
                    TableLoader.petFace = 3;
                } else {
                    TableLoader.petFace = 0;
                }
            }
        }
        // Fires when clockTime[2] has changed since the last frame; modeSeconds counts those changes
        // toward modeSwitchSeconds.
        if (TableLoader.clockTime[2] > TableLoader.lastModeSecond || TableLoader.clockTime[2] < TableLoader.lastModeSecond) {
            TableLoader.modeSeconds++;
            TableLoader.lastModeSecond = TableLoader.clockTime[2];
        }
        // hopHeight is half of score 2, truncated: 57 gives 28.
        TableLoader.hopHeight = TableLoader.petStats[2] / 2;
        // bubbleMode 2 and 4 end when clockTime[2] reaches a multiple of 10, and bubbleMode 3 ends once it
        // passes 20; all three fall back to bubbleMode 1.
        if (TableLoader.bubbleMode == 2 && TableLoader.clockTime[2] % 10 == 0) {
            TableLoader.bubbleMode = 1;
        }
        if (TableLoader.bubbleMode == 3 && TableLoader.clockTime[2] > 20) {
            TableLoader.bubbleMode = 1;
        }
        if (TableLoader.bubbleMode == 4 && TableLoader.clockTime[2] % 10 == 0) {
            TableLoader.bubbleMode = 1;
        }
        // At most one start attempt per frame, and only while idle in mode 0 with bubbleMode 0.
        if (TableLoader.bubbleMode == 0 && TableLoader.petMode == 0 && RandomSource.roll(30) == 1) {
            // One start in three is bubbleMode 1, the others bubbleMode 2.
            if (RandomSource.roll(0, 3) == 0) {
                TableLoader.bubbleMode = 1;
                TableLoader.bubbleSlot = TableLoader.lowestStat;
                if (TableLoader.skyVariant >= 2 && TableLoader.lightOn == 0) {
                    TableLoader.bubbleSlot = 6;
                }
            } else {
                TableLoader.bubbleMode = 2;
                // A lowest score under 50 lets pickNeedBubble choose the target; otherwise a random
                // slot from 40 to 43 is used.
                if (TableLoader.petStats[TableLoader.lowestStat] < 50) {
                    pickNeedBubble();
                } else {
                    TableLoader.bubbleSlot = RandomSource.roll(40, 43);
                }
                // These overrides run in order, so the last matching one wins; a low average (19
                // or less) with secondTick set overrides everything with slot 56 to 61.
                if (TableLoader.secondTick == 1 && TableLoader.skyVariant >= 2 && TableLoader.lightOn == 0) {
                    TableLoader.bubbleSlot = RandomSource.roll(36, 39);
                }
                if (TableLoader.skyVariant <= 1 && TableLoader.lightOn == 1) {
                    TableLoader.bubbleSlot = 39;
                }
                if (TableLoader.secondTick == 1 && TableLoader.averageStat <= 19) {
                    TableLoader.bubbleSlot = RandomSource.roll(56, 61);
                }
                TableLoader.messageTimer = 0;
            }
        }
        if (TableLoader.bubbleMode == 2) {
            // Targets 18 to 35 are only re-chosen when clockTime[2] is a multiple of 5; other
            // targets are re-chosen every frame while secondTick is 1.
            if (TableLoader.bubbleSlot >= 18 && TableLoader.bubbleSlot <= 35) {
                if (TableLoader.clockTime[2] % 5 == 0) {
                    if (TableLoader.petStats[TableLoader.lowestStat] < 50) {
                        pickNeedBubble();
                        TableLoader.messageTimer = 0;
                    } else {
                        TableLoader.bubbleSlot = RandomSource.roll(40, 43);
                        TableLoader.messageTimer = 0;
                    }
                }
            } else if (TableLoader.secondTick == 1) {
                if (TableLoader.petStats[TableLoader.lowestStat] < 50) {
                    pickNeedBubble();
                    TableLoader.messageTimer = 0;
                } else {
                    TableLoader.bubbleSlot = RandomSource.roll(40, 43);
                    TableLoader.messageTimer = 0;
                }
            }
            // The same override chain as when bubbleMode 2 starts, applied again after any re-choice.
            if (TableLoader.secondTick == 1 && TableLoader.skyVariant >= 2 && TableLoader.lightOn == 0) {
                TableLoader.bubbleSlot = RandomSource.roll(36, 39);
            }
            if (TableLoader.skyVariant <= 1 && TableLoader.lightOn == 1) {
                TableLoader.bubbleSlot = 39;
            }
            if (TableLoader.secondTick == 1 && TableLoader.averageStat <= 19) {
                TableLoader.bubbleSlot = RandomSource.roll(56, 61);
            }
        }
        if (TableLoader.bubbleMode == 1) {
            // bubbleMode 1 always aims at the lowest slot, or at 6 under the skyVariant/lightOn
            // condition, and drops to bubbleMode 0 once that score is above 50.
            TableLoader.bubbleMode = 1;
            TableLoader.bubbleSlot = TableLoader.lowestStat;
            if (TableLoader.skyVariant >= 2 && TableLoader.lightOn == 0) {
                TableLoader.bubbleSlot = 6;
            }
            if (TableLoader.bubbleSlot != 6) {
                // Slot 6 is excluded from the check, and the code never reads petStats[6].
                if (TableLoader.petStats[TableLoader.bubbleSlot] > 50) {
                    TableLoader.bubbleMode = 0;
                }
            }
        }
        // Any mode other than 0, 1 or 2 clears bubbleMode unless it is 4.
        if (TableLoader.petMode != 0 && TableLoader.petMode != 2 && TableLoader.bubbleMode != 4) {
            if (TableLoader.petMode != 1) {
                TableLoader.bubbleMode = 0;
            }
        }
        // lastModeSecond is set to one below clockTime[2], so the next frame counts as a change and
        // modeSeconds starts again at 1.
        if (TableLoader.modeSeconds >= TableLoader.modeSwitchSeconds) {
            TableLoader.lastModeSecond = TableLoader.clockTime[2] - 1;
            TableLoader.modeSeconds = 0;
            // Modes 0 and 1 alternate: 0 switches to 1 with a modeSwitchSeconds of 8 changes, and 1
            // switches back to 0 with a modeSwitchSeconds of 35.
            switch (TableLoader.petMode) {
                case 0:
                    TableLoader.bubbleMode = 0;
                    TableLoader.petMode = 1;
                    TableLoader.modeSwitchSeconds = 8;
                    break;
                case 1:
                    // petMode is set to 1 and then to 0 a few lines later; only the 0 remains
                    // after this case.
                    TableLoader.petMode = 1;
                    if (TableLoader.petFace == 18 && TableLoader.petStats[TableLoader.lowestStat] < 50) {
                        TableLoader.bubbleMode = 2;
                        pickNeedBubble();
                    }
                    TableLoader.petMode = 0;
                    TableLoader.modeSwitchSeconds = 35;
                    pickSpriteIndex();
                    TableLoader.counterBM = 0;
                    break;
            }
        }
        if (TableLoader.petMode == 0 && TableLoader.ownsRunnerItem == 1 && RandomSource.roll(15) == 1) {
            if (TableLoader.bubbleMode == 1) {
                TableLoader.bubbleMode = 0;
            }
            TableLoader.petMode = 2;
            TableLoader.categoryCursor = TableLoader.hopHeight;
            TableLoader.pathY[0] = 0;
            // pathY becomes a rise-and-fall curve peaking at categoryCursor; for categoryCursor = 28
            // the values are 0, 7, 21, 28, 21, 7.
            TableLoader.pathY[1] = TableLoader.categoryCursor / 2 / 2;
            TableLoader.pathY[2] = (TableLoader.categoryCursor + TableLoader.categoryCursor / 2) / 2;
            TableLoader.pathY[3] = TableLoader.categoryCursor;
            TableLoader.pathY[4] = (TableLoader.categoryCursor + TableLoader.categoryCursor / 2) / 2;
            TableLoader.pathY[5] = TableLoader.categoryCursor / 2 / 2;
        }
        // Mode 3 with a destination from pickDestination is entered at most once per frame, and
        // only from mode 0.
        if (TableLoader.petMode == 0) {
            // The lower the lowest score, the rarer the chance to start moving to a destination.
            if (TableLoader.petStats[TableLoader.lowestStat] > 50) {
                if (RandomSource.roll(5) == 1) {
                    TableLoader.petMode = 3;
                    GameBase.pickDestination();
                }
            } else if (TableLoader.petStats[TableLoader.lowestStat] > 30) {
                if (RandomSource.roll(10) == 1) {
                    TableLoader.petMode = 3;
                    GameBase.pickDestination();
                }
            } else if (TableLoader.petStats[TableLoader.lowestStat] > 15) {
                if (RandomSource.roll(15) == 1) {
                    TableLoader.petMode = 3;
                    GameBase.pickDestination();
                }
            } else {
                if (RandomSource.roll(20) == 1) {
                    TableLoader.petMode = 3;
                    GameBase.pickDestination();
                }
            }
        }
        // Keeps the target on the lowest slot while mode 1 runs with modeSwitchSeconds 5, except in bubbleMode
        // 4.
        if (TableLoader.modeSwitchSeconds == 5 && TableLoader.petMode == 1 && TableLoader.bubbleMode != 4) {
            TableLoader.bubbleSlot = TableLoader.lowestStat;
        }
        // homeTimers[0..6] advance together here; the timers below compare them with per-level
        // thresholds indexed by wealthBand.
        if (TableLoader.secondTick == 1 && TableLoader.gameMode == 2) {
            for (int i = 0; i <= 6; i++) {
                TableLoader.homeTimers[i]++;
            }
        }
        if (TableLoader.messagePhase == -1 && TableLoader.orderPanelOpen != 1 && TableLoader.fridgePanelOpen != 1 && (TableLoader.petMode == 0 || TableLoader.petMode == 1)) {
            // Only the first due timer in this else-if chain is handled in a given frame; the
            // others wait for a later frame.
            if (TableLoader.homeTimers[1] >= TableLoader.callInterval + TableLoader.callBandDelay[TableLoader.wealthBand]) {
                // 247 and 248 in petTarget mark a destination pair in progress, and no new event
                // starts while one is active.
                if (TableLoader.phoneCallState == -1 && TableLoader.alertCode == -1 && TableLoader.petTarget != 247 && TableLoader.petTarget != 248 && TableLoader.ownsPhone == 1) {
                    TableLoader.phoneCallState = 0;
                    TableLoader.ringTimer = 0;
                }
                TableLoader.homeTimers[1] = 0;
            } else if (TableLoader.homeTimers[0] >= TableLoader.walkRequestInterval + TableLoader.walkRequestBandDelay[TableLoader.wealthBand]) {
                // homeTimers[0] is reset whether or not the event starts, so a failed chance waits a
                // full interval.
                if (TableLoader.stageIndex >= 10) {
                    if (TableLoader.phoneCallState == -1 && TableLoader.alertCode == -1 && TableLoader.petTarget != 247 && TableLoader.petTarget != 248 && RandomSource.roll(0, 3) == 0 && (TableLoader.petMode == 0 || TableLoader.petMode == 1)) {
                        TableLoader.petMode = 3;
                        TableLoader.petTargetX = 88;
                        TableLoader.petTargetY = 145;
                        TableLoader.petTarget = 249;
                    }
                    TableLoader.homeTimers[0] = 0;
                } else {
                    TableLoader.homeTimers[0] = 0;
                }
            } else if (TableLoader.homeTimers[2] >= TableLoader.moodInterval + TableLoader.moodBandDelay[TableLoader.wealthBand]) {
                if (TableLoader.phoneCallState == -1 && TableLoader.alertCode == -1 && TableLoader.petTarget != 247 && TableLoader.petTarget != 248) {
                    // Picks the more extreme of the lowest score and the highest score outside
                    // slot 3 as the slot to react to.
                    if (100 - TableLoader.petStats[TableLoader.lowestStat] < TableLoader.petStats[TableLoader.highestOtherStat]) {
                        TableLoader.categoryCursor = TableLoader.highestOtherStat;
                    } else {
                        TableLoader.categoryCursor = TableLoader.lowestStat;
                    }
                    TableLoader.alertTimer = 0;
                    // For the chosen slot, 70 or more sets a high effect code and 30 or less sets
                    // a low one; slot 3 only has a low effect, chosen at random from 5 to 8.
                    switch (TableLoader.categoryCursor) {
                        case 0:
                            if (TableLoader.petStats[TableLoader.categoryCursor] >= 70) {
                                TableLoader.alertCode = 0;
                            } else if (TableLoader.petStats[TableLoader.categoryCursor] <= 30) {
                                TableLoader.alertCode = 5;
                            }
                            break;
                        case 1:
                            if (TableLoader.petStats[TableLoader.categoryCursor] >= 70) {
                                TableLoader.alertCode = 1;
                            } else if (TableLoader.petStats[TableLoader.categoryCursor] <= 30) {
                                TableLoader.alertCode = 6;
                            }
                            break;
                        case 2:
                            if (TableLoader.petStats[TableLoader.categoryCursor] >= 70) {
                                TableLoader.alertCode = 2;
                            } else if (TableLoader.petStats[TableLoader.categoryCursor] <= 30) {
                                TableLoader.alertCode = 7;
                            }
                            break;
                        case 3:
                            if (TableLoader.petStats[TableLoader.categoryCursor] <= 30) {
                                TableLoader.alertCode = RandomSource.roll(5, 8);
                            }
                            break;
                        case 4:
                            if (TableLoader.petStats[TableLoader.categoryCursor] >= 70) {
                                TableLoader.alertCode = 3;
                            } else if (TableLoader.petStats[TableLoader.categoryCursor] <= 30) {
                                TableLoader.alertCode = 8;
                            }
                            break;
                        case 5:
                            if (TableLoader.petStats[TableLoader.categoryCursor] >= 70) {
                                TableLoader.alertCode = 4;
                            } else if (TableLoader.petStats[TableLoader.categoryCursor] <= 30) {
                                TableLoader.alertCode = 9;
                            }
                            break;
                    }
                }
                TableLoader.homeTimers[2] = 0;
            } else if (TableLoader.homeTimers[6] >= TableLoader.burglaryInterval) {
                if (TableLoader.phoneCallState == -1 && TableLoader.alertCode == -1 && TableLoader.petTarget != 247 && TableLoader.petTarget != 248 && TableLoader.wealthBand >= 1) {
                    // With burglarGuardPlaced at 0 there is a one-in-two chance to apply effect 20;
                    // otherwise burglarNotice is set to 2.
                    if (TableLoader.burglarGuardPlaced == 0) {
                        if (RandomSource.roll(0, 1) == 0) {
                            TableLoader.alertTimer = -1;
                            TableLoader.alertCode = 20;
                            applyAlertEffects();
                        }
                    } else {
                        TableLoader.burglarNotice = 2;
                    }
                }
                TableLoader.homeTimers[6] = 0;
            }
        }

        if (TableLoader.secondTick == 1 && TableLoader.phoneCallState == 0 && TableLoader.orderPanelOpen == 0 && TableLoader.ownsPhone == 1) {
            // Pre-increment: ringTimer counts up from 0, and phoneCallState returns to -1 on the tenth
            // qualifying frame.
            if (++TableLoader.ringTimer == 10) {
                TableLoader.phoneCallState = -1;
            }
        }

        if (TableLoader.petTarget == 254) {
            TableLoader.counterBO = 5 + RandomSource.frameParity * 3;
        }
        // Mode dispatch: 0 is idle, 2 is a short pause of 6 frames, 3 walks to the target, and 4
        // plays the action at petTarget.
        switch (TableLoader.petMode) {
            case 0:
                pickSpriteIndex();
                updateEntities();
                break;
            case 2:
                if (++TableLoader.hopFrame >= 6) {
                    TableLoader.hopFrame = 0;
                    TableLoader.petMode = 0;
                }
                pickSpriteIndex();
                updateEntities();
                break;
            case 3:
                // The action and frame fields are reset every walking frame.
                TableLoader.bodyFrame = RandomSource.frameParity;
                TableLoader.spriteIndex = 13;
                TableLoader.idleFrame = 0;
                TableLoader.faceOffsetMode = 0;
                // Direction from the current position (petX, petY) toward the target (petTargetX, petTargetY).
                if (TableLoader.petX >= TableLoader.petTargetX - 2 && TableLoader.petX <= TableLoader.petTargetX + 2) {
                    if (TableLoader.petY > TableLoader.petTargetY) {
                        TableLoader.petDirection = 2;
                    } else {
                        TableLoader.petDirection = 6;
                    }
                } else if (TableLoader.petY >= TableLoader.petTargetY - 2 && TableLoader.petY <= TableLoader.petTargetY + 2) {
                    if (TableLoader.petX > TableLoader.petTargetX) {
                        TableLoader.petDirection = 8;
                    } else {
                        TableLoader.petDirection = 4;
                    }
                } else if (TableLoader.petY > TableLoader.petTargetY) {
                    if (TableLoader.petX > TableLoader.petTargetX) {
                        TableLoader.petDirection = 1;
                    } else {
                        TableLoader.petDirection = 3;
                    }
                } else {
                    if (TableLoader.petX > TableLoader.petTargetX) {
                        TableLoader.petDirection = 7;
                    } else {
                        TableLoader.petDirection = 5;
                    }
                }
                updateEntities();
                // Arrival at the target: what happens depends on the target kind in petTarget.
                if (TableLoader.petTarget == 254) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        GameBase.playSound(961);
                        // Reaching 254 chains straight to 255 at (169, 125) while staying in mode
                        // 3.
                        TableLoader.counterBz = 1;
                        TableLoader.petTargetX = 169;
                        TableLoader.petTargetY = 125;
                        TableLoader.petTarget = 255;
                        TableLoader.petMode = 3;
                    }
                    break;
                } else if (TableLoader.petTarget == 253) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        TableLoader.petMode = 5;
                    }
                    break;
                } else if (TableLoader.petTarget == 255) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        TableLoader.categoryCursor = 0;
                        // Arrival at 255 leaves petMode at 3; only roomState changes.
                        TableLoader.roomState = 5;
                    }
                    break;
                } else if (TableLoader.petTarget == 250) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        TableLoader.petMode = 5;
                    }
                    break;
                } else if (TableLoader.petTarget == 249) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        TableLoader.pendingState = 71;
                    }
                    break;
                } else if (TableLoader.petTarget == 248) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        GameBase.playSound(961);
                        TableLoader.counterBz = 1;
                        TableLoader.petTargetX = 169;
                        TableLoader.petTargetY = 125;
                        TableLoader.petTarget = 247;
                        TableLoader.petMode = 3;
                    }
                    break;
                } else if (TableLoader.petTarget == 247) {
                    if (withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 5)) {
                        TableLoader.homeTimers[4] = 0;
                        TableLoader.petMode = 7;
                        TableLoader.outingEvent = RandomSource.roll(10, 15);
                        GameBase.playSound(961);
                        TableLoader.petTarget = 246;
                    }
                    break;
                } else if (TableLoader.objectType[TableLoader.petTarget] > 5 && TableLoader.objectType[TableLoader.petTarget] < 42) {
                    if (TableLoader.petTargetX - TableLoader.itemReachX[TableLoader.objectType[TableLoader.petTarget]] <= TableLoader.petX && TableLoader.petTargetX + TableLoader.itemReachX[TableLoader.objectType[TableLoader.petTarget]] >= TableLoader.petX && TableLoader.petTargetY - 6 <= TableLoader.petY && TableLoader.petTargetY + 10 >= TableLoader.petY) {
                        TableLoader.petMode = 4;
                        TableLoader.actionSlot = TableLoader.petTarget;
                        TableLoader.actionFrame = 0;
                        TableLoader.actionPose = -1;
                        // Kinds 19 to 24 and 41 also set the hit boxes and reset hopFrame when
                        // the action begins.
                        if (TableLoader.objectType[TableLoader.petTarget] >= 19 && TableLoader.objectType[TableLoader.petTarget] <= 24) {
                            planPathToTarget();
                            TableLoader.hopFrame = 0;
                        }
                        if (TableLoader.objectType[TableLoader.petTarget] == 41) {
                            planPathToTarget();
                            TableLoader.hopFrame = 0;
                        }
                    }
                    break;
                } else if ((TableLoader.objectType[TableLoader.petTarget] <= 5 || TableLoader.objectType[TableLoader.petTarget] >= 42) && withinRange(TableLoader.petTargetX, TableLoader.petTargetY, TableLoader.petX, TableLoader.petY, 10)) {
                    TableLoader.petMode = 4;
                    TableLoader.actionFrame = 0;
                    TableLoader.actionPose = -1;
                    TableLoader.actionSlot = TableLoader.petTarget;
                    break;
                } else {
                    break;
                }
            case 4:
                // Step through the current action; actionFrame counts its frames.
                if (TableLoader.petTarget <= 240) {
                    switch (TableLoader.objectType[TableLoader.petTarget]) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            if (TableLoader.actionFrame == 1) {
                                // Kinds 0, 2 and 3 use sound 975; kinds 1, 4 and 5 use 976.
                                if (TableLoader.objectType[TableLoader.petTarget] != 1 && TableLoader.objectType[TableLoader.petTarget] < 4) {
                                    GameBase.playSound(975);
                                } else {
                                    GameBase.playSound(976);
                                }
                            }
                            if (TableLoader.petStats[0] > 50) {
                                TableLoader.petFace = 16;
                            } else {
                                TableLoader.petFace = 17;
                            }
                            if (TableLoader.actionFrame == 15) {
                                // Three animation frames per kind: kind 2 shows 6, 7, then 8 at
                                // frames 15, 25 and 30.
                                TableLoader.actionPose = TableLoader.objectType[TableLoader.petTarget] * 3;
                                TableLoader.objectActive[TableLoader.petTarget] = 2;
                            } else if (TableLoader.actionFrame == 25) {
                                TableLoader.actionPose = 1 + TableLoader.objectType[TableLoader.petTarget] * 3;
                            } else if (TableLoader.actionFrame == 30) {
                                TableLoader.actionPose = 2 + TableLoader.objectType[TableLoader.petTarget] * 3;
                            } else if (TableLoader.actionFrame == 40) {
                                TableLoader.actionPose = -1;
                                TableLoader.petMode = 0;
                                // At frame 40 the item is used up: 255 marks its slot empty and
                                // the action ends back in mode 0.
                                TableLoader.objectType[TableLoader.petTarget] = 255;
                                TableLoader.objectActive[TableLoader.petTarget] = 0;
                                GameBase.consumeItem();
                                TableLoader.actionSlot = -1;
                                boostRelatedNeed();
                                GameBase.applyActionEffect();
                                GameBase.syncFridgeCells();
                                GameBase.playSound(977);
                                pickSatisfiedBubble();
                            }
                            break;
                        case 42:
                        case 43:
                        case 44:
                            if (TableLoader.actionFrame == 1) {
                                GameBase.playSound(975);
                            }
                            if (TableLoader.petStats[0] > 50) {
                                TableLoader.petFace = 16;
                            } else {
                                TableLoader.petFace = 17;
                            }
                            if (TableLoader.actionFrame == 15) {
                                // Kinds 42 to 44 continue the frame numbering after kinds 0 to 5
                                // starting at 18: kind 43 shows 21, 22, then 23.
                                TableLoader.actionPose = 18 + (TableLoader.objectType[TableLoader.petTarget] - 42) * 3;
                                TableLoader.objectActive[TableLoader.petTarget] = 2;
                            } else if (TableLoader.actionFrame == 25) {
                                TableLoader.actionPose = 19 + (TableLoader.objectType[TableLoader.petTarget] - 42) * 3;
                            } else if (TableLoader.actionFrame == 30) {
                                TableLoader.actionPose = 20 + (TableLoader.objectType[TableLoader.petTarget] - 42) * 3;
                            } else if (TableLoader.actionFrame == 40) {
                                TableLoader.actionPose = -1;
                                TableLoader.petMode = 0;
                                TableLoader.objectType[TableLoader.petTarget] = 255;
                                TableLoader.objectActive[TableLoader.petTarget] = 0;
                                GameBase.consumeItem();
                                TableLoader.actionSlot = -1;
                                boostRelatedNeed();
                                GameBase.applyActionEffect();
                                // This branch has no syncFridgeCells call, unlike the one for kinds 0
                                // to 5.
                                GameBase.playSound(977);
                                pickSatisfiedBubble();
                            }
                            break;
                        case 19:
                        case 20:
                        case 21:
                            if (TableLoader.actionFrame == 3) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.actionFrame != 0 && TableLoader.actionFrame % 20 == 0) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.actionFrame == 35 && RandomSource.roll(0, 4) == 1) {
                                GameBase.playSound(963);
                            }
                            if (TableLoader.actionFrame == 70 && RandomSource.roll(0, 4) == 1) {
                                GameBase.playSound(974);
                            }
                            if (TableLoader.actionFrame <= 3) {
                                TableLoader.petFace = 0;
                                // Frames 0 to 3 move along the pathX/pathY path, and
                                // frames 76 to 79 repeat the same four points.
                                TableLoader.petX = TableLoader.pathX[TableLoader.actionFrame];
                                TableLoader.petY = TableLoader.pathY[TableLoader.actionFrame];
                            } else if (TableLoader.actionFrame > 3 && TableLoader.actionFrame <= 74) {
                                TableLoader.petFace = 8;
                            } else if (TableLoader.actionFrame == 75) {
                                planPathBack();
                            } else if (TableLoader.actionFrame >= 76 && TableLoader.actionFrame <= 79) {
                                TableLoader.petFace = 0;
                                TableLoader.petX = TableLoader.pathX[TableLoader.actionFrame - 76];
                                TableLoader.petY = TableLoader.pathY[TableLoader.actionFrame - 76];
                            }
                            if (TableLoader.actionFrame == 80) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.playSound(974);
                                pickSatisfiedBubble();
                            }
                            break;
                        case 22:
                            if (TableLoader.actionFrame == 3) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.actionFrame != 0 && TableLoader.actionFrame % 20 == 0) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.actionFrame == 35 && RandomSource.roll(0, 4) == 1) {
                                GameBase.playSound(963);
                            }
                            if (TableLoader.actionFrame == 70 && RandomSource.roll(0, 4) == 1) {
                                GameBase.playSound(974);
                            }
                            if (TableLoader.actionFrame <= 3) {
                                TableLoader.actionPose = -1;
                                TableLoader.petFace = 0;
                                TableLoader.petX = TableLoader.pathX[TableLoader.actionFrame];
                                TableLoader.petY = TableLoader.pathY[TableLoader.actionFrame];
                                TableLoader.counterBM = 0;
                                // counterBM is set to 0 twice in a row.
                                TableLoader.counterBM = 0;
                            }
                            if (TableLoader.actionFrame > 3 && TableLoader.actionFrame <= 74) {
                                // The shift is applied after the subtraction: kind 22 gives ((22 -
                                // 23) << 1) + 3 = 1, plus frameParity, so 1 or 2.
                                TableLoader.actionPose = (TableLoader.objectType[TableLoader.petTarget] - 23 << 1) + 3 + RandomSource.frameParity;
                                TableLoader.petFace = 8;
                            } else if (TableLoader.actionFrame <= 79) {
                                TableLoader.actionPose = -1;
                            } else if (TableLoader.actionFrame == 80) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.playSound(974);
                                pickSatisfiedBubble();
                            }
                            break;
                        case 24:
                        case 23:
                            if (TableLoader.actionFrame == 3) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.actionFrame != 0 && TableLoader.actionFrame % 20 == 0) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.actionFrame == 35 && RandomSource.roll(0, 4) == 1) {
                                GameBase.playSound(963);
                            }
                            if (TableLoader.actionFrame == 70 && RandomSource.roll(0, 4) == 1) {
                                GameBase.playSound(974);
                            }
                            if (TableLoader.actionFrame <= 3) {
                                TableLoader.actionPose = -1;
                                TableLoader.petFace = 0;
                                TableLoader.petX = TableLoader.pathX[TableLoader.actionFrame];
                                TableLoader.petY = TableLoader.pathY[TableLoader.actionFrame];
                            } else if (TableLoader.actionFrame > 3 && TableLoader.actionFrame <= 74) {
                                TableLoader.petFace = 8;
                                TableLoader.actionPose = (TableLoader.objectType[TableLoader.petTarget] - 23 << 1) + 3 + RandomSource.frameParity;
                            } else if (TableLoader.actionFrame == 75) {
                                planPathBack();
                            } else if (TableLoader.actionFrame >= 76 && TableLoader.actionFrame <= 79) {
                                TableLoader.actionPose = -1;
                                TableLoader.petFace = 0;
                                TableLoader.petX = TableLoader.pathX[TableLoader.actionFrame - 76];
                                TableLoader.petY = TableLoader.pathY[TableLoader.actionFrame - 76];
                            }
                            if (TableLoader.actionFrame == 80) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.playSound(974);
                                pickSatisfiedBubble();
                            }
                            break;
                        case 27:
                        case 28:
                            TableLoader.petFace = 13;
                            // From frame 8 on, a pose base from 8 to 12 is drawn whenever
                            // frameTick is 0; 10 and 11 are mapped to 35 and 37, and only 35
                            // flickers with frameParity.
                            if (TableLoader.actionFrame >= 8) {
                                if (RandomSource.frameTick == 0) {
                                    TableLoader.poseBase = RandomSource.roll(8, 12);
                                }
                                if (TableLoader.poseBase == 10) {
                                    TableLoader.poseBase = 35;
                                }
                                if (TableLoader.poseBase == 11) {
                                    TableLoader.poseBase = 37;
                                }
                                if (TableLoader.poseBase == 35) {
                                    TableLoader.actionPose = TableLoader.poseBase + (TableLoader.objectType[TableLoader.petTarget] - 27) * 3 + RandomSource.frameParity;
                                } else {
                                    TableLoader.actionPose = TableLoader.poseBase + (TableLoader.objectType[TableLoader.petTarget] - 27) * 3;
                                }
                            } else if (TableLoader.actionFrame >= 4) {
                                TableLoader.actionPose = 7 + (TableLoader.objectType[TableLoader.petTarget] - 27) * 3 + RandomSource.frameParity;
                                TableLoader.poseBase = 8;
                            } else {
                                TableLoader.actionPose = 35 + (TableLoader.objectType[TableLoader.petTarget] - 27) * 3 + RandomSource.frameParity;
                            }
                            if (TableLoader.actionFrame == 50) {
                                TableLoader.petMode = 0;
                                TableLoader.counterBM = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        case 29:
                        case 30:
                            if (TableLoader.actionFrame == 0) {
                                GameBase.syncFridgeCells();
                                GameBase.playSound(966);
                                if (TableLoader.objectType[TableLoader.petTarget] == 29) {
                                    TableLoader.actionPose = 13;
                                }
                                if (TableLoader.objectType[TableLoader.petTarget] == 30) {
                                    TableLoader.actionPose = 14;
                                }
                                if (TableLoader.petStats[0] > 50) {
                                    TableLoader.petFace = 16;
                                } else {
                                    TableLoader.petFace = 17;
                                }
                                // The loop limit grows by 5 per fridgeSize level: level 1 gives
                                // indices 0 to 2, and level 2 gives 0 to 7.
                                for (int i = 0; i <= 2 + (TableLoader.fridgeSize - 1) * 5; i++) {
                                    // fridgeFoodFound ends at 1 if any entry is filled and 0 if all are
                                    // 255.
                                    if (i == 2 + (TableLoader.fridgeSize - 1) * 5 && TableLoader.fridgeCells[i] == 255) {
                                        TableLoader.fridgeFoodFound = 0;
                                    }
                                    if (TableLoader.fridgeCells[i] != 255) {
                                        TableLoader.fridgeFoodFound = 1;
                                        break;
                                    }
                                }

                            } else if (TableLoader.actionFrame == 4) {
                                for (int i = 0; i <= 2 + (TableLoader.fridgeSize - 1) * 5; i++) {
                                    if (TableLoader.lowestStat == 3) {
                                        if (TableLoader.fridgeCells[i] != 255) {
                                            // When the lowest slot is 3, only entries whose
                                            // itemEffects code has hundreds digit 4 are picked; the
                                            // code splits into actionStat = code / 100 and
                                            // actionAmount = code % 100, so 412 gives 4 and 12.
                                            if (TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] / 100 == 4) {
                                                TableLoader.objectActive[TableLoader.fridgeCells[i]] = 1;
                                                TableLoader.objectX[TableLoader.fridgeCells[i]] = TableLoader.petX;
                                                TableLoader.objectY[TableLoader.fridgeCells[i]] = TableLoader.petY;
                                                TableLoader.actionAmount = TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] - TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] / 100 * 100;
                                                TableLoader.actionStat = TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] / 100;
                                                TableLoader.fridgeFoodFound = 1;
                                                TableLoader.fridgeCell = i;
                                                break;
                                            } else {
                                                TableLoader.actionPose = -1;
                                                TableLoader.fridgeFoodFound = 0;
                                            }
                                        }
                                    } else {
                                        if (TableLoader.fridgeCells[i] != 255) {
                                            TableLoader.objectActive[TableLoader.fridgeCells[i]] = 1;
                                            TableLoader.objectX[TableLoader.fridgeCells[i]] = TableLoader.petX;
                                            TableLoader.objectY[TableLoader.fridgeCells[i]] = TableLoader.petY;
                                            TableLoader.actionAmount = TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] - TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] / 100 * 100;
                                            TableLoader.actionStat = TableLoader.itemEffects[TableLoader.objectType[TableLoader.fridgeCells[i]]] / 100;
                                            TableLoader.fridgeFoodFound = 1;
                                            TableLoader.fridgeCell = i;
                                            break;
                                        }
                                    }
                                }

                            } else if (TableLoader.actionFrame == 6) {
                                if (TableLoader.fridgeFoodFound == 1) {
                                    // On success at frame 6 the action switches to the entry
                                    // taken out at frame 4 and restarts at frame 0, and that
                                    // entry's cell is cleared to 255.
                                    TableLoader.petTarget = TableLoader.fridgeCells[TableLoader.fridgeCell];
                                    TableLoader.actionFrame = 0;
                                    TableLoader.actionPose = -1;
                                    TableLoader.fridgeFoodFound = 0;
                                    TableLoader.fridgeCells[TableLoader.fridgeCell] = 255;
                                } else {
                                    TableLoader.actionPose = -1;
                                    TableLoader.fridgeFoodFound = 0;
                                    TableLoader.petFace = 21;
                                }

                            } else {
                                TableLoader.petFace = 21;
                            }
                            if (TableLoader.actionFrame == 50) {
                                TableLoader.petMode = 0;
                                TableLoader.petFace = 21;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                            }
                            break;
                        case 31:
                            if (TableLoader.actionFrame == 1) {
                                GameBase.playSound(978);
                            }
                            TableLoader.petFace = 13;
                            if (RandomSource.frameParity == 1) {
                                TableLoader.actionPose = 15;
                            } else {
                                TableLoader.actionPose = -1;
                            }
                            if (TableLoader.actionFrame >= 50) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        case 32:
                            if (TableLoader.actionFrame == 1) {
                                GameBase.playSound(978);
                            }
                            TableLoader.petFace = 13;
                            TableLoader.actionPose = 17 + RandomSource.frameParity;
                            if (TableLoader.actionFrame >= 50) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        case 34:
                            TableLoader.actionPose = 19 + RandomSource.frameParity;
                            TableLoader.petFace = 13;
                            if (TableLoader.actionFrame == 1) {
                                GameBase.playSound(980);
                            }
                            // The assignment inside the condition stores the roll in chanceRoll
                            // even when the other checks fail; a 0 with visitState at 0 sends the
                            // walk to target 253.
                            if (TableLoader.actionFrame == 5 && (TableLoader.chanceRoll = RandomSource.roll(0, 3)) == 0 && TableLoader.visitState == 0) {
                                TableLoader.outingPending = 1;
                                TableLoader.categoryCursor = 0;
                                TableLoader.walkerY = 0;
                                TableLoader.walkerX = 0;
                                TableLoader.roomState = 6;
                                TableLoader.petMode = 3;
                                TableLoader.petTargetX = 88;
                                TableLoader.petTargetY = 145;
                                TableLoader.petTarget = 253;
                            }
                            if (TableLoader.actionFrame == 50) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        case 36:
                            TableLoader.petFace = 2;
                            if (TableLoader.actionFrame == 50) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        case 37:
                        case 38:
                        case 39:
                            TableLoader.actionPose = 32 + RandomSource.frameParitySlow;
                            TableLoader.petFace = 14;
                            if (TableLoader.actionFrame == 50) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        case 41:
                            if (TableLoader.actionFrame == 3) {
                                GameBase.playSound(979);
                            }
                            if (TableLoader.actionFrame <= 3) {
                                TableLoader.petX = TableLoader.pathX[TableLoader.actionFrame];
                                // Chained assignment: poseBase keeps the base height so the odd
                                // frames can restore petY after the 3-unit bob.
                                TableLoader.poseBase = TableLoader.petY = TableLoader.pathY[TableLoader.actionFrame];
                            } else {
                                TableLoader.petFace = 13;
                                TableLoader.actionPose = 41;
                                if (RandomSource.frameParity == 0) {
                                    TableLoader.petY -= 3;
                                } else {
                                    TableLoader.petY = TableLoader.poseBase;
                                }
                            }
                            if (TableLoader.actionFrame == 50) {
                                TableLoader.petMode = 0;
                                TableLoader.actionSlot = -1;
                                TableLoader.actionPose = -1;
                                GameBase.applyActionEffect();
                                GameBase.clearActionPose();
                                pickSatisfiedBubble();
                            }
                            break;
                        default:
                            // Unknown kinds end after 50 frames in the mode 2 pause, not in mode
                            // 0.
                            if (TableLoader.actionFrame >= 50) {
                                TableLoader.petMode = 2;
                                TableLoader.actionSlot = -1;
                                GameBase.clearActionPose();
                            }
                            break;
                    }
                    TableLoader.actionFrame++;
                }
                // A hard limit of 115 frames ends any mode 4 action, even one above 240 whose
                // frame counter does not advance here.
                if (TableLoader.actionFrame >= 115) {
                    TableLoader.petMode = 0;
                }
            // Mode 4 falls through into default, which does nothing.
            default:
                break;
        }

        // Modes 6 to 9 wait on their own homeTimers and then return the actor to (157, 145) in mode
        // 0.
        if (TableLoader.petMode == 6) {
            if (TableLoader.homeTimers[3] >= TableLoader.outingSeconds) {
                TableLoader.roomState = 0;
                TableLoader.petMode = 0;
                TableLoader.counterBz = 1;
                TableLoader.petX = 157;
                TableLoader.petY = 145;
                TableLoader.petMode = 0;
                TableLoader.petTarget = 0;
                GameBase.playSound(961);
                // A one-in-two chance, only while bonusItemsWon[6] is still 0; the delays set depend
                // on whether placedBonusItem is at least 1.
                if (TableLoader.bonusItemsWon[6] == 0 && RandomSource.roll(0, 1) == 0) {
                    if (TableLoader.placedBonusItem >= 1) {
                        openResultDialog(0, 0, 95);
                        TableLoader.albumEntries[6] = 1;
                        TableLoader.bonusItemsWon[6] = 1;
                    } else {
                        openResultDialog(0, 1, 98);
                    }
                }
            }
        } else if (TableLoader.petMode == 7) {
            if (TableLoader.homeTimers[4] >= TableLoader.scoreStepB) {
                TableLoader.roomState = 0;
                TableLoader.petMode = 0;
                GameBase.playSound(961);
                TableLoader.counterBz = 1;
                TableLoader.petX = 157;
                TableLoader.petY = 145;
                TableLoader.petMode = 0;
                TableLoader.petTarget = 0;
                TableLoader.alertTimer = 0;
                TableLoader.alertCode = TableLoader.outingEvent;
                applyAlertEffects();
            }
        } else if (TableLoader.petMode == 8) {
            if (TableLoader.homeTimers[5] >= TableLoader.scoreStepC) {
                TableLoader.roomState = 0;
                TableLoader.petMode = 0;
                GameBase.playSound(961);
                TableLoader.counterBz = 1;
                TableLoader.petX = 157;
                TableLoader.petY = 145;
                TableLoader.petMode = 0;
                TableLoader.petTarget = 0;
            }
        } else if (TableLoader.petMode == 9) {
            if (TableLoader.homeTimers[5] >= TableLoader.scoreStepC) {
                TableLoader.roomState = 0;
                TableLoader.petMode = 0;
                GameBase.playSound(961);
                TableLoader.counterBz = 1;
                TableLoader.petX = 157;
                TableLoader.petY = 145;
                TableLoader.petMode = 0;
                TableLoader.petTarget = 0;
            }
        }

        // An average score of 5 or less triggers this branch and its sound every frame it holds.
        if (TableLoader.averageStat <= 5) {
            TableLoader.endingText = 737;
            TableLoader.endingType = 1;
            TableLoader.counterBl = 0;
            TableLoader.roomState = 7;
            GameBase.playSound(959);
        }
        if (TableLoader.petTarget == 255) {
            TableLoader.counterBz = 1;
        }
        if (TableLoader.petTarget == 247) {
            TableLoader.counterBz = 1;
        }
        if (TableLoader.petMode == 7) {
            TableLoader.counterBz = 0;
        }
        // Runs after every step above so the clamp sees all of this frame's changes.
        clampStats();

        // Starts the routine with messagePhase = 9 only at multiples of 20 of clockTime[2], while idle,
        // and when messageState is still 0; messageState = 1 then blocks any repeat.
        if (TableLoader.petMode == 0 && TableLoader.clockTime[2] % 20 == 0 && TableLoader.messageState == 0 && TableLoader.messagePhase != 0 && TableLoader.messagePhase != 1 && TableLoader.messagePhase != 2) {
            TableLoader.messageState = 1;
            TableLoader.messagePhase = 9;
            // One in three picks speechLine from 6 to 24, otherwise from 0 to 6, if between includes
            // both ends.
            if (RandomSource.roll(0, 2) == 0) {
                TableLoader.speechLine = RandomSource.roll(6, 24);
            } else {
                TableLoader.speechLine = RandomSource.roll(0, 6);
            }
            TableLoader.messageTimer = 0;
        }
    }

    /**
     * Stage logic that works on the shared GameData fields; most methods read and write those statics
     * directly and return nothing.
     */

    // =========================================================================
    // Alert effect handler
    // =========================================================================

    private void applyAlertEffects() {
        // The default label sits between cases, which is legal: case 12 falls into it on purpose,
        // while 13, 14 and 20 still match their own cases.
        switch (GameData.alertCode) {
            case 10:
                GameData.petStats[4] += 10;
                GameData.petStats[5] += 10;
                GameData.petStats[0] -= 5;
                GameData.petStats[1] -= 5;
                // Stats are always clamped after a change, so a later step never sees an
                // out-of-range petStats value.
                clampStats();
                break;
            case 11:
                GameData.petStats[5] += 5;
                GameData.menuPage = 0;
                // The rolled index is kept in listRow and used to read itemPrices, so itemPrices must
                // have an entry for every value roll(0, 6) can return.
                GameData.listRow = RandomSource.roll(0, 6);
                GameData.money += GameData.itemPrices[GameData.listRow];
                buySelectedItem(GameData.menuPage + GameData.listRow);
                GameData.petStats[0] -= 5;
                GameData.petStats[1] -= 5;
                clampStats();
                break;
            case 12:
                GameData.categoryCursor = RandomSource.roll(0, 200);
                // The roll is scaled by 100, so a roll of 37 adds 3700 to money.
                GameData.menuLastEntry = GameData.categoryCursor * 100;
                GameData.money += GameData.menuLastEntry;
                GameData.petStats[0] -= 5;
                GameData.petStats[1] -= 5;
                clampStats();
                // fall through
            default:
                // Reached directly by unlisted phases and by falling through from case 12. It
                // returns rather than breaks, though both leave the switch.
                updateWealthBand();
                return;
            case 13:
                GameData.petStats[2] -= 10;
                GameData.petStats[3] -= 10;
                GameData.petStats[5] -= 10;
                GameData.petStats[0] -= 5;
                GameData.petStats[1] -= 5;
                clampStats();
                break;
            case 14:
                GameData.petStats[2] -= 15;
                GameData.petStats[3] -= 15;
                GameData.petStats[5] -= 15;
                GameData.categoryCursor = RandomSource.roll(1, 6);
                // Integer division runs before the multiply, so the loss is whole hundreds. With
                // money 12345 and a roll of 3: 12345 / 100 = 123, times 3 = 369. Any amount
                // under 100 never loses anything.
                GameData.menuLastEntry = GameData.money / 100 * GameData.categoryCursor;
                GameData.money -= GameData.menuLastEntry;
                GameData.petStats[0] -= 5;
                GameData.petStats[1] -= 5;
                clampStats();
                break;
            case 20:
                // Phase 20 takes effect only when burglarGuardPlaced is 0. Otherwise nothing is deducted
                // and nothing is saved.
                if (GameData.burglarGuardPlaced != 0) return;
                GameData.categoryCursor = RandomSource.roll(1, 6);
                GameData.menuLastEntry = GameData.money / 100 * GameData.categoryCursor;
                GameData.money -= GameData.menuLastEntry;
                // The save comes after the deduction, so the stored value already has the loss
                // applied.
                saveGame();
                break;
        }
    }

    // =========================================================================
    // Bonus from gameScore
    // =========================================================================

    private void applyBallGameScore() {
        GameData.petStats[4] += GameData.gameScore / 2;
        GameData.petStats[5] += GameData.gameScore / 4;
        clampStats();
        GameData.statBarIndex = 4;
        GameData.statBarFrame = 0;
    }

    // =========================================================================
    // Resets game state and loads the stored settings (defaults if missing).
    // =========================================================================

    final void resetAndLoadSettings() {
        computeScreenBounds();
        GameData.counterAC = 0;
        GameData.resultDialogOpen = 0;
        boolean useDefaults = true;
        GameData.introStep = 1;
        GameData.introTimer = 0;
        GameData.categoryCursor = 0;
        GameData.gameMode = 0;
        // menuLastEntry starts at 5 when a save path exists and at 4 when it does not.
        GameData.menuLastEntry = (GameData.linkUrl != null) ? 5 : 4;
        GameData.menuPage = 0;
        GameData.menuCursor = 0;
        GameData.endingType = 0;
        GameData.pendingState = 0;
        GameData.rowCountI = -1;
        GameData.soundLevel = 2;
        // This value is overwritten in both branches below, by the file or by the defaults.
        GameData.vibrationOn = 1;
        GameData.gameSpeed = 1;
        byte[] data;
        if ((data = Storage.load(GameData.configPathName)) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                GameData.selectedIndex = input.readInt();
                GameData.soundLevel = input.readInt();
                GameData.gameSpeed = input.readInt();
                GameData.vibrationOn = input.readInt();
                GameData.hasSavedGame = input.readInt();
                GameData.languageOption = input.readInt();
                // Set only after all six reads succeed. A short or broken file keeps useDefaults
                // true, so the defaults replace every field, including any already read from the
                // file.
                useDefaults = false;
            } catch (Exception e) {}
            try { input.close(); } catch (Exception e) {}
        }
        if (useDefaults) {
            GameData.selectedIndex = -1;
            GameData.soundLevel = 2;
            GameData.gameSpeed = 1;
            // The default for vibrationOn is 0, not the 1 assigned earlier.
            GameData.vibrationOn = 0;
            GameData.hasSavedGame = 0;
            GameData.languageOption = 0;
        }
        GameData.counterBu = 1;
        GameData.pauseMenuOpen = 0;
        GameData.tutorialState = 0;
        // Clears indices 0 to 6, so both slot arrays need at least 7 entries.
        for (int i = 0; i <= 6; i++) {
            GameData.albumEntries[i] = 0;
            GameData.bonusItemsWon[i] = 0;
        }
        GameData.alertCode = 0;
    }

    // =========================================================================
    // Display flag sync (based on faceOffsetMode)
    // =========================================================================

    private static void updateFaceOffset() {
        switch (GameData.faceOffsetMode) {
            case 0:
                GameData.faceOffsetY = RandomSource.frameParity;
                if (RandomSource.frameParity == 1) {
                    GameData.faceOffsetX = 1;
                } else {
                    GameData.faceOffsetX = 0;
                }
                break;
            case 1:
                GameData.faceOffsetY = 1;
                GameData.faceOffsetX = 0;
                break;
            case 2:
                GameData.faceOffsetY = 0;
                GameData.faceOffsetX = 0;
                break;
            case 3:
                GameData.faceOffsetY = 1;
                GameData.faceOffsetX = 1;
                break;
            case 4:
                GameData.faceOffsetY = 1;
                GameData.faceOffsetX = 2;
                break;
        }
    }

    // =========================================================================
    // Computes screen layout bounds + screen center coordinates.
    // =========================================================================

    private static void computeScreenBounds() {
        if (176 < RandomSource.screenWidth) {
            GameData.playAreaLeft = RandomSource.screenWidth / 2 - 88;
            GameData.playAreaRight = RandomSource.screenWidth / 2 + 88;
        } else {
            GameData.playAreaLeft = 0;
            GameData.playAreaRight = RandomSource.screenWidth;
        }
        if (202 < RandomSource.screenHeight) {
            GameData.playAreaTop = RandomSource.screenHeight / 2 - 101;
            GameData.playAreaBottom = RandomSource.screenHeight / 2 + 101;
        } else {
            GameData.playAreaTop = 0;
            GameData.playAreaBottom = RandomSource.screenHeight;
            if (202 > RandomSource.screenHeight) {
                // On screens shorter than 202 the top bound goes negative, so the bottom of the
                // area stays on screen. Height 180 gives a top of -22. A height of exactly 202
                // keeps the top at 0.
                GameData.playAreaTop = RandomSource.screenHeight - 202;
            }
        }
        GameData.screenCenterX = RandomSource.screenWidth / 2;
        GameData.screenCenterY = RandomSource.screenHeight / 2;
    }

    // =========================================================================
    // returnToRoom -- prepares the next round: evaluates the digit-based
    //   conditions in stageOfferRules to pick offeredQuest, resets the per-round
    //   counters and applies the round-start events.
    // =========================================================================

    private void returnToRoom() {
        if (GameData.stageDoneFlags[GameData.stageIndex] == 1 && GameData.stageIndex >= 10) {
            int index = 0;
            if (GameData.stageDoneFlags[GameData.stageIndex] == 1) {
                // Checks the 20 entries in order and keeps the first that qualifies. An entry is
                // skipped when its flag at stageDoneFlags[index + 11] is 1 or when stageOfferMinBands[index]
                // exceeds wealthBand.
                for (index = 0; index <= 19; index++) {
                    if (GameData.stageDoneFlags[index + 11] != 1 && GameData.stageOfferMinBands[index] <= GameData.wealthBand) {
                        // stageOfferRules code: the hundreds digit says which test to run and the last two
                        // digits are the threshold. Codes 1 to 5 test one decimal digit of
                        // miniGameTally, with x - x / 10 * 10 equal to x % 10 for non-negative x. For
                        // example 305 needs the hundreds digit of miniGameTally to be at least 5.
                        if (GameData.stageOfferRules[index] / 100 == 1) {
                            if (GameData.miniGameTally - GameData.miniGameTally / 10 * 10 >= GameData.stageOfferRules[index] - GameData.stageOfferRules[index] / 100 * 100) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        } else if (GameData.stageOfferRules[index] / 100 == 2) {
                            if ((GameData.miniGameTally - GameData.miniGameTally / 100 * 100) / 10 >= GameData.stageOfferRules[index] - GameData.stageOfferRules[index] / 100 * 100) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        } else if (GameData.stageOfferRules[index] / 100 == 3) {
                            if ((GameData.miniGameTally - GameData.miniGameTally / 1000 * 1000) / 100 >= GameData.stageOfferRules[index] - GameData.stageOfferRules[index] / 100 * 100) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        } else if (GameData.stageOfferRules[index] / 100 == 4) {
                            if ((GameData.miniGameTally - GameData.miniGameTally / 10000 * 10000) / 1000 >= GameData.stageOfferRules[index] - GameData.stageOfferRules[index] / 100 * 100) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        } else if (GameData.stageOfferRules[index] / 100 == 5) {
                            if ((GameData.miniGameTally - GameData.miniGameTally / 100000 * 100000) / 10000 >= GameData.stageOfferRules[index] - GameData.stageOfferRules[index] / 100 * 100) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        } else if (GameData.stageOfferRules[index] / 100 == 6) {
                            // Code 6 compares the sum of the lowest five digits of miniGameTally. For
                            // miniGameTally 12345 the sum is 15.
                            if ((GameData.miniGameTally - GameData.miniGameTally / 10 * 10 + (GameData.miniGameTally - GameData.miniGameTally / 100 * 100) / 10 + (GameData.miniGameTally - GameData.miniGameTally / 1000 * 1000) / 100 + (GameData.miniGameTally - GameData.miniGameTally / 10000 * 10000) / 1000 + (GameData.miniGameTally - GameData.miniGameTally / 100000 * 100000) / 10000) >= GameData.stageOfferRules[index] - GameData.stageOfferRules[index] / 100 * 100) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        } else if (GameData.stageOfferRules[index] / 100 == 7) {
                            // Codes 701 to 704 ignore miniGameTally. Each one needs a specific
                            // gameMode stage together with its own counter threshold.
                            if (GameData.stageOfferRules[index] - 700 == 1) {
                                if (GameData.gameMode == 4 && 120 <= GameData.gameScore) {
                                    GameData.offeredQuest = index + 1;
                                    break;
                                }
                            } else if (GameData.stageOfferRules[index] - 700 == 2) {
                                if (GameData.gameMode == 5 && 40 <= GameData.gameScore) {
                                    GameData.offeredQuest = index + 1;
                                    break;
                                }
                            } else if (GameData.stageOfferRules[index] - 700 == 3) {
                                if (GameData.gameMode == 6 && 7 <= GameData.gameLevel + 1) {
                                    GameData.offeredQuest = index + 1;
                                    break;
                                }
                            } else if (GameData.stageOfferRules[index] - 700 == 4 && GameData.gameMode == 7 && 50 <= GameData.moveTick) {
                                GameData.offeredQuest = index + 1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        GameData.roomState = 0;
        // Every per-round counter is reset before updateWealthBand, so the stage change sees a fresh
        // round.
        GameData.gameMode = 2;
        GameData.petMode = 0;
        GameData.counterBz = 0;
        GameData.petX = 166;
        GameData.petY = 130;
        GameData.petTarget = 0;
        GameData.counterBM = 0;
        GameData.resultDialogOpen = 0;
        GameData.popupOpen = 0;
        GameBase.closeRoomPanels();
        updateWealthBand();
        GameData.averageBarFrame = 0;
        // Turns on the bonus at most once while messageState is 0, and only when messagePhase is not 0, 1
        // or 2.
        if (GameData.petMode == 0 && GameData.messageState == 0 && GameData.messagePhase != 0 && GameData.messagePhase != 1 && GameData.messagePhase != 2) {
            GameData.messageState = 1;
            GameData.messagePhase = 9;
            GameData.speechLine = RandomSource.roll(24, 30);
            GameData.messageTimer = 0;
        }
        // Needs three things at once: a digit sum of miniGameTally of at least 3, money +
        // savings of at least 3,000,000, and progress a multiple of 10. Setting miniGameTally to
        // 100000 makes its low five digits 0, so the digit tests above fail on the next round.
        if ((GameData.miniGameTally - GameData.miniGameTally / 10 * 10 + (GameData.miniGameTally - GameData.miniGameTally / 100 * 100) / 10 + (GameData.miniGameTally - GameData.miniGameTally / 1000 * 1000) / 100 + (GameData.miniGameTally - GameData.miniGameTally / 10000 * 10000) / 1000 + (GameData.miniGameTally - GameData.miniGameTally / 100000 * 100000) / 10000) >= 3 && GameData.money + GameData.savings >= 3000000 && GameData.progress % 10 == 0) {
            GameData.miniGameTally = 100000;
            GameData.endingText = 738;
            GameData.storyPicture = 1;
            GameData.endingType = 2;
            GameData.roomState = 7;
            GameBase.playSound(960);
        }
        // Runs once per burglaryChecked reset and needs alertCode to be -1. burglaryChecked is set in both
        // branches, so the check does not repeat.
        if (GameData.burglaryChecked == 0 && GameData.wealthBand >= 1 && GameData.alertCode == -1) {
            if (GameData.burglarGuardPlaced == 0) {
                GameData.alertTimer = 0;
                GameData.alertCode = 20;
                applyAlertEffects();
                GameData.burglaryChecked = 1;
            } else {
                GameData.burglarNotice = 2;
                GameData.burglaryChecked = 1;
            }
        }
    }

    // =========================================================================
    // Stat penalties per stage
    // =========================================================================

    private void settleMiniGame() {
        switch (GameData.gameMode) {
            case 3:
                if (GameData.resultDialogStep == 2) {
                    GameData.petStats[0] -= 2; GameData.petStats[1] -= 2; GameData.petStats[2] -= 2;
                    GameData.petStats[3]--; GameData.petStats[4]--; GameData.petStats[5] += 3;
                } else if (GameData.resultDialogStep == 5) {
                    GameData.petStats[0] -= 4; GameData.petStats[1] -= 4; GameData.petStats[2] -= 4;
                    GameData.petStats[3]--; GameData.petStats[4]--; GameData.petStats[5] -= 2;
                }
                break;
            case 4:
                if (GameData.resultDialogStep == 11) {
                    GameData.petStats[0] -= 2; GameData.petStats[1] -= 2; GameData.petStats[2] -= 3;
                    GameData.petStats[3]--; GameData.petStats[4]--; GameData.petStats[5] -= 2;
                } else if (GameData.resultDialogStep == 14) {
                    GameData.petStats[0]--; GameData.petStats[1] -= 4; GameData.petStats[2]--;
                    GameData.petStats[3] -= 2; GameData.petStats[4] -= 3; GameData.petStats[5] -= 4;
                }
                break;
            case 5:
                if (GameData.resultDialogStep == 17 || GameData.resultDialogStep == 20) {
                    GameData.petStats[0] -= 4; GameData.petStats[1] -= 4; GameData.petStats[2] -= 4;
                    GameData.petStats[3] -= 3; GameData.petStats[4] -= 3; GameData.petStats[5] -= 4;
                }
                break;
            case 6:
                if (GameData.resultDialogStep == 26) {
                    GameData.petStats[0] -= 4; GameData.petStats[1] -= 5; GameData.petStats[2] -= 2;
                    GameData.petStats[3] -= 2; GameData.petStats[4] -= 2; GameData.petStats[5] -= 2;
                } else if (GameData.resultDialogStep == 29) {
                    GameData.petStats[0] -= 6; GameData.petStats[1] -= 5; GameData.petStats[2] -= 6;
                    GameData.petStats[3] -= 2; GameData.petStats[4] -= 2; GameData.petStats[5] -= 2;
                }
                break;
            case 7:
                if (GameData.resultDialogStep == 35) {
                    GameData.petStats[0] -= 7; GameData.petStats[1] -= 7; GameData.petStats[2] -= 7;
                    GameData.petStats[3] -= 3; GameData.petStats[4] -= 3; GameData.petStats[5] -= 5;
                }
                break;
        }
        clampStats();
    }

    // =========================================================================
    // Counter-based reward check
    // =========================================================================

    private void checkCounterRewards() {
        if (GameData.stageIndex < 10) return;
        switch (GameData.gameMode) {
            case 3:
                if (GameData.miniGameCounts[5] >= 10) {
                    GameData.alertCode = 15; GameData.alertTimer = 0; applyAlertEffects();
                    GameData.miniGameCounts[0]++;
                }
                break;
            case 4:
                if (GameData.miniGameCounts[6] >= 15) {
                    GameData.alertCode = 16; GameData.alertTimer = 0; applyAlertEffects();
                    GameData.miniGameCounts[1]++;
                }
                break;
            case 5:
                if (GameData.miniGameCounts[7] >= 30) {
                    GameData.alertCode = 17; GameData.alertTimer = 0; applyAlertEffects();
                    GameData.miniGameCounts[2]++;
                }
                break;
            case 6:
                if (GameData.miniGameCounts[8] >= 15) {
                    GameData.alertCode = 18; GameData.alertTimer = 0; applyAlertEffects();
                    GameData.miniGameCounts[3]++;
                }
                break;
            case 7:
                if (GameData.miniGameCounts[9] >= 15) {
                    GameData.alertCode = 19; GameData.alertTimer = 0; applyAlertEffects();
                    GameData.miniGameCounts[4]++;
                }
                break;
        }
    }

    // =========================================================================
    // Bonus counter auto-advance
    // =========================================================================

    private static void advanceCounters() {
        if (GameData.stageIndex < 10) return;
        for (int i = 0; i < 5; i++) {
            byte count;
            if ((count = GameData.miniGameCounts[i]) > 0) {
                byte next;
                // The cast keeps the value a byte. Since it is reset after 2, it stays within
                // 0..2.
                if ((next = (byte)(count + 1)) > 2) {
                    next = 0;
                    GameData.miniGameCounts[i + 5] = 0;
                }
                GameData.miniGameCounts[i] = next;
                return;
            }
        }
    }

    // =========================================================================
    // Timer update state machine
    // =========================================================================

    private void updateTimerState() {
        switch (GameData.subState) {
            case 0:
            case 2:
                GameData.gameTimer -= GameData.secondTick;
                if (GameData.gameTimer < 0) {
                    if (GameData.subState == 0) {
                        GameData.subState = 1;
                    } else if (GameData.subState == 2) {
                        GameData.subState = 6;
                        GameData.petFace = 19;
                        GameData.reactionOrTutorialPage = RandomSource.roll(14, 18);
                        openResultDialog(0, 1, 14);
                        GameBase.playSound(983);
                    }
                    GameData.gameTimer = 0;
                    return;
                }
                return;
            default:
                return;
            case 1:
            case 3:
                return;
        }
    }

    // =========================================================================
    // Board setup
    // =========================================================================

    private static void setupBoard() {
        int index;

        for (index = 0; index <= 19; index++) {
            GameData.cardFaceOrHazardX[index] = 255;
            GameData.cardStageOrHazardKind[index] = 255;
            GameData.cardPartnerOrHazardSpeed[index] = 255;
            GameData.cardActionOrItemX[index] = 4;
        }

        // gameLevel picks the layout and cardsLeft records how many cells are active: 4, 8, 8, 12
        // or 16. Level 4 and above activates all 16.
        for (index = 0; index <= 15; index++) {
            if (GameData.gameLevel == 0) {
                if (index == 5 || index == 6 || index == 9 || index == 10) {
                    GameData.cardStageOrHazardKind[index] = 0;
                }
                GameData.cardsLeft = 4;
            } else if (GameData.gameLevel == 1) {
                if (index >= 4 && index <= 11) {
                    GameData.cardStageOrHazardKind[index] = 0;
                }
                GameData.cardsLeft = 8;
            } else if (GameData.gameLevel == 2) {
                if (index == 5 || index == 6 || index == 9 || index == 10 || index == 1 || index == 2 || index == 13 || index == 14) {
                    GameData.cardStageOrHazardKind[index] = 0;
                }
                GameData.cardsLeft = 8;
            } else if (GameData.gameLevel == 3) {
                if (index != 0 && index != 3 && index != 12 && index != 15) {
                    GameData.cardStageOrHazardKind[index] = 0;
                }
                GameData.cardsLeft = 12;
            } else if (GameData.gameLevel >= 4) {
                GameData.cardStageOrHazardKind[index] = 0;
                GameData.cardsLeft = 16;
            }
        }

        // each value may be placed at most twice
        int[] pairCounts = new int[8];

        for (index = 0; index <= 7; index++) {
            pairCounts[index] = 0;
        }

        for (index = 0; index <= 15; index++) {
            if (GameData.cardStageOrHazardKind[index] == 0) {
                // Redraws until it finds a value not yet used twice. The active-cell counts are
                // exactly twice the value ranges (4 for 0..2, 8 for 0..4, 12 for 0..6, 16 for
                // 0..8), so every layout can be filled only if roll excludes its upper
                // bound. Enlarging a layout without widening its range would make this loop spin
                // forever.
                while (GameData.cardFaceOrHazardX[index] == 255) {
                    if (GameData.gameLevel == 0) {
                        GameData.poseIndex = RandomSource.roll(0, 2);
                    }
                    if (GameData.gameLevel == 1) {
                        GameData.poseIndex = RandomSource.roll(0, 4);
                    }
                    if (GameData.gameLevel == 2) {
                        GameData.poseIndex = RandomSource.roll(0, 4);
                    }
                    if (GameData.gameLevel == 3) {
                        GameData.poseIndex = RandomSource.roll(0, 6);
                    }
                    if (GameData.gameLevel >= 4) {
                        GameData.poseIndex = RandomSource.roll(0, 8);
                    }
                    // pairCounts has 8 entries, so poseIndex must stay below 8.
                    if (pairCounts[GameData.poseIndex] < 2) {
                        pairCounts[GameData.poseIndex]++;
                        GameData.cardFaceOrHazardX[index] = GameData.poseIndex;
                    }
                }
            }
        }

        GameData.actorY = 5;
        // memoryViewTimes is read only for levels 0 to 14. Higher levels use a fixed 5.
        if (GameData.gameLevel <= 14) {
            GameData.gameTimer = GameData.memoryViewTimes[GameData.gameLevel];
        } else {
            GameData.gameTimer = 5;
        }
    }

    // =========================================================================
    // Cell state update
    // =========================================================================

    private void updateCellStates() {
        int index;
        int cell;

        for (cell = 0; cell <= 15; cell++) {
            if (GameData.cardStageOrHazardKind[cell] != 255) {
                if (GameData.cardActionOrItemX[cell] == 0) {
                    if (GameData.cardStageOrHazardKind[cell] >= 0 && GameData.cardStageOrHazardKind[cell] <= 5) {
                        GameData.cardStageOrHazardKind[cell]++;
                    }
                } else if (GameData.cardActionOrItemX[cell] == 1) {
                    if (GameData.cardStageOrHazardKind[cell] >= 1 && GameData.cardStageOrHazardKind[cell] <= 6) {
                        GameData.cardStageOrHazardKind[cell]--;
                    }
                } else if (GameData.cardActionOrItemX[cell] == 2) {
                    if (GameData.cardStageOrHazardKind[cell] >= 0 && GameData.cardStageOrHazardKind[cell] <= 9) {
                        GameData.cardStageOrHazardKind[cell]++;
                    }
                } else if (GameData.cardActionOrItemX[cell] == 3 || GameData.cardActionOrItemX[cell] == 5) {
                    if (GameData.cardStageOrHazardKind[cell] >= 0 && GameData.cardStageOrHazardKind[cell] <= 6) {
                        GameData.cardStageOrHazardKind[cell]++;
                    }
                }
            }
        }

        if (GameData.subState == 1) {
            for (index = 0; index <= 15; index++) {
                GameData.cardActionOrItemX[index] = 1;
            }
            // Cell 10 serves as the reference. Once it has closed to 0, the phase moves on.
            if (GameData.cardStageOrHazardKind[10] == 0) {
                GameData.subState = 2;
            }
            if (GameData.subState == 2) {
                if (GameData.gameLevel <= 14) {
                    GameData.gameTimer = GameData.memoryPlayTimes[GameData.gameLevel];
                } else {
                    // Past level 14, one is subtracted from the last table value per extra level.
                    // Level 17 gives memoryPlayTimes[14] - 3.
                    GameData.gameTimer = GameData.memoryPlayTimes[14] - (GameData.gameLevel - 14);
                }
                GameData.petFace = 20;
            }
        } else if (GameData.subState == 2) {
            for (index = 0; index <= 15; index++) {
                if (GameData.cardStageOrHazardKind[index] != 255) {
                    // cardPartnerOrHazardSpeed holds the partner cell index. A matched pair at 7 is reset to 6
                    // together, then both rise toward removal (mode 2) or close again (mode 1).
                    if (GameData.cardStageOrHazardKind[index] == 7 && GameData.cardPartnerOrHazardSpeed[index] != 255) {
                        if (GameData.cardActionOrItemX[index] == 3) {
                            GameData.cardStageOrHazardKind[index] = 6;
                            GameData.cardStageOrHazardKind[GameData.cardPartnerOrHazardSpeed[index]] = 6;
                            GameData.cardActionOrItemX[index] = 2;
                            GameData.cardActionOrItemX[GameData.cardPartnerOrHazardSpeed[index]] = 2;
                        } else if (GameData.cardActionOrItemX[index] == 5) {
                            GameData.cardStageOrHazardKind[index] = 6;
                            GameData.cardStageOrHazardKind[GameData.cardPartnerOrHazardSpeed[index]] = 6;
                            GameData.cardActionOrItemX[index] = 1;
                            GameData.cardActionOrItemX[GameData.cardPartnerOrHazardSpeed[index]] = 1;
                        }
                    }

                    if (GameData.cardStageOrHazardKind[index] == 10) {
                        GameData.cardStageOrHazardKind[index] = 255;
                        GameData.gameScore++;
                        GameData.cardsLeft--;
                        // The last active cell removed ends the board in state 3. Every other
                        // removal only plays the pickup sound.
                        if (GameData.cardsLeft == 0) {
                            GameData.subState = 3;
                            GameData.petFace = 13;
                            GameData.reactionOrTutorialPage = RandomSource.roll(11, 14);
                            openResultDialog(0, 0, 8);
                            GameBase.playSound(982);
                        } else {
                            GameBase.playSound(961);
                        }
                    }
                }
            }
        } else if (GameData.subState == 5) {
            // Waits for cell 10 to reach 6 before returning to state 0 with a new timer.
            if (GameData.cardStageOrHazardKind[10] == 6) {
                GameData.subState = 0;
            }
            if (GameData.subState == 0) {
                GameData.reactionOrTutorialPage = RandomSource.roll(0, 5);
                if (GameData.gameLevel <= 14) {
                    GameData.gameTimer = GameData.memoryViewTimes[GameData.gameLevel];
                } else {
                    GameData.gameTimer = 5;
                }
            }
        }
    }

    // =========================================================================
    // Cell spawn
    // =========================================================================

    private static void spawnHazard() {
        for (int slot = 0; slot <= 19; slot++) {
            if (GameData.cardStageOrHazardKind[slot] != 255) continue;
            GameData.cardStageOrHazardKind[slot] = RandomSource.roll(0, 8);
            if (GameData.gameLevel <= 4) {
                // runnerHazardShifts is indexed by gameLevel, so it needs an entry for every level that
                // reaches this line.
                GameData.cardFaceOrHazardX[slot] = 188 + GameData.runnerHazardShifts[GameData.gameLevel] * 12;
                GameData.cardPartnerOrHazardSpeed[slot] = 12;
                return;
            }
            if ((GameData.opponentStamina = RandomSource.rollChance(70)) == 1) {
                GameData.cardFaceOrHazardX[slot] = 188 + GameData.runnerHazardShifts[GameData.gameLevel] * 12;
                GameData.cardPartnerOrHazardSpeed[slot] = 12;
                return;
            }
            return;
        }
    }

    // =========================================================================
    // Position update with wrap-around
    // =========================================================================

    private static void updatePosition() {
        if (GameData.actorDirection <= 3) {
            GameData.actorY -= GameData.actorSpeed;
        }
        if (GameData.actorDirection >= 5 && GameData.actorDirection < 8) {
            GameData.actorY += GameData.actorSpeed;
        }
        if (GameData.actorDirection == 1 || GameData.actorDirection == 8 || GameData.actorDirection == 7) {
            GameData.actorX -= GameData.actorSpeed;
        }
        if (GameData.actorDirection >= 3 && GameData.actorDirection <= 5) {
            GameData.actorX += GameData.actorSpeed;
        }
        // Wraps to the opposite edge rather than clamping: x within 0..181 and y within 0..167.
        if (GameData.actorX < 0) {
            GameData.actorX = 181;
        } else if (GameData.actorX > 181) {
            GameData.actorX = 0;
        }
        if (GameData.actorY < 0) {
            GameData.actorY = 167;
        } else if (GameData.actorY > 167) {
            GameData.actorY = 0;
        }
    }

    private static int lastGameMode = -1;

    final void updateGame() {
        // A change of gameMode spends this whole frame on clearing layer 0 and drawing one
        // anchored image, then returns. Counters, state logic and drawing for the new value start
        // on the next frame. Because lastGameMode starts at -1, the first call always takes this path,
        // as long as gameMode is never -1.
        if (lastGameMode != TableLoader.gameMode) {
            lastGameMode = TableLoader.gameMode;
            RandomSource.setLayer(0);
            RandomSource.clearLayer(0);
            RandomSource.drawImageAnchored(TableLoader.screenCenterX, TableLoader.screenCenterY, 878, CENTER);
            return;
        }
        computeScreenBounds();
        // frameCounter is pre-incremented exactly once per updated frame, and every cycle below is
        // taken from that same new value, so the cycles stay in step. For example, 29 becomes 30,
        // which gives the 5, 9, 10, 12, 15 and 18 frame cycles 0, 3, 0, 6, 0 and 12, and the 2, 3
        // and 6 frame cycles 0. Moving the increment below any of these lines would leave that
        // line one frame out of phase with the rest. If the int counter ever wraps, Java's % gives
        // negative remainders, so a test such as eighteenFrameCycle == 1 stops matching.
        TableLoader.fiveFrameCycle = ++RandomSource.frameCounter % 5;
        TableLoader.nineFrameCycle = RandomSource.frameCounter % 9;
        TableLoader.tenFrameCycle = RandomSource.frameCounter % 10;
        TableLoader.twelveFrameCycle = RandomSource.frameCounter % 12;
        TableLoader.fifteenFrameCycle = RandomSource.frameCounter % 15;
        TableLoader.eighteenFrameCycle = RandomSource.frameCounter % 18;
        RandomSource.twoFrameCycle = RandomSource.frameCounter % 2;
        RandomSource.threeFrameCycle = RandomSource.frameCounter % 3;
        RandomSource.sixFrameCycle = RandomSource.frameCounter % 6;
        // readTime must run before the three copies below, because they read clockTime after it
        // has been updated this frame. The copies are taken from indices 2, 1 and 0 in that order.
        RandomSource.readTime(TableLoader.clockTime);
        TableLoader.clockSecond = TableLoader.clockTime[2];
        TableLoader.clockMinute = TableLoader.clockTime[1];
        TableLoader.clockHour = TableLoader.clockTime[0];
        // secondTick, minuteTick and hourTick act as edge flags. Each is 1 only on the frame its
        // copied digit changed, and 0 on every other frame. Many accumulators below add secondTick
        // rather than 1, so they advance once per change of clockTime[2] instead of once per frame.
        // The stored copies lastSecond, lastMinute and lastHour must be written only here, or the
        // edge would be missed or fire twice.
        if (TableLoader.lastSecond == TableLoader.clockSecond) {
            TableLoader.secondTick = 0;
        } else {
            TableLoader.lastSecond = TableLoader.clockSecond;
            TableLoader.secondTick = 1;
        }
        if (TableLoader.lastMinute == TableLoader.clockMinute) {
            TableLoader.minuteTick = 0;
        } else {
            TableLoader.lastMinute = TableLoader.clockMinute;
            TableLoader.minuteTick = 1;
        }
        if (TableLoader.lastHour == TableLoader.clockHour) {
            TableLoader.hourTick = 0;
        } else {
            TableLoader.lastHour = TableLoader.clockHour;
            TableLoader.hourTick = 1;
        }
        if (TableLoader.stageDoneFlags[TableLoader.stageIndex] != 1) {
            // Stage progression only runs when every condition here holds: the current stage is
            // not yet marked done (stageDoneFlags 0), messagePhase is not 0, 1 or 3, petMode is 4, the mode
            // is 2, and petTarget is at most 240 so it can index objectType. Each case below needs a
            // specific objectType value at petTarget and a minimum actionFrame.
            if (TableLoader.stageDoneFlags[TableLoader.stageIndex] == 0 && TableLoader.messagePhase != 0 && TableLoader.messagePhase != 3 && TableLoader.messagePhase != 1 && TableLoader.petMode == 4 && TableLoader.gameMode == 2 && TableLoader.petTarget <= 240) {
                switch (TableLoader.stageIndex) {
                    case 4:
                        if (TableLoader.objectType[TableLoader.petTarget] == 1 && TableLoader.actionFrame >= 35) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.petStats[2] = 1;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            // The stage is marked done before stage is incremented, so the flag
                            // lands on the stage just finished. lastStage keeps that stage for the
                            // message built later when messagePhase is 1. Reordering these lines would
                            // mark the wrong stage.
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                        }
                        break;
                    case 5:
                        if (TableLoader.objectType[TableLoader.petTarget] == 36 && TableLoader.actionFrame >= 40) {
                            TableLoader.stageTaskCount = 0;
                            // Each stage sets its own petStats entry to 50 here, and stages 5 to 8
                            // also set the next entry to 1. The sequence is [2], then [0], then
                            // [5], then [1], then [4]. Changing one stage means keeping its
                            // neighbours in the chain consistent.
                            TableLoader.petStats[2] = 50;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                            TableLoader.petStats[0] = 1;
                        }
                        break;
                    case 6:
                        if (TableLoader.objectType[TableLoader.petTarget] == 0 && TableLoader.actionFrame >= 40) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.petStats[0] = 50;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                            TableLoader.petStats[5] = 1;
                            replaceOwnedReward();
                        }
                        break;
                    case 7:
                        if (TableLoader.objectType[TableLoader.petTarget] == 31 && TableLoader.actionFrame >= 40) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.petStats[5] = 50;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                            TableLoader.petStats[1] = 1;
                            replaceOwnedReward();
                        }
                        break;
                    case 8:
                        if (TableLoader.objectType[TableLoader.petTarget] == 19 && TableLoader.actionFrame >= 40) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.petStats[1] = 50;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                            TableLoader.petStats[4] = 1;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (TableLoader.messagePhase != 0 && TableLoader.messagePhase != 3 && TableLoader.messagePhase != 1 && TableLoader.roomState == 0) {
                if (TableLoader.growthRank == 0) {
                    // growthRank climbs one step at a time. Step n is taken only when roundCount is
                    // at least n + 1 and clockTime[2] is a multiple of 10. Because the steps are
                    // chained with else-if, at most one step is taken per frame. For example, with
                    // roundCount 3 and growthRank 0, three separate qualifying frames are needed to
                    // reach 3. From 4 upward nothing advances.
                    if (TableLoader.roundCount >= 1 && TableLoader.clockTime[2] % 10 == 0) {
                        TableLoader.messagePhase = 2;
                        TableLoader.growthRank++;
                        GameBase.playSound(967);
                    }
                } else if (TableLoader.growthRank == 1) {
                    if (TableLoader.roundCount >= 2 && TableLoader.clockTime[2] % 10 == 0) {
                        TableLoader.messagePhase = 2;
                        TableLoader.growthRank++;
                        GameBase.playSound(967);
                    }
                } else if (TableLoader.growthRank == 2) {
                    if (TableLoader.roundCount >= 3 && TableLoader.clockTime[2] % 10 == 0) {
                        TableLoader.messagePhase = 2;
                        TableLoader.growthRank++;
                        GameBase.playSound(967);
                    }
                } else if (TableLoader.growthRank == 3 && TableLoader.roundCount >= 4 && TableLoader.clockTime[2] % 10 == 0) {
                    TableLoader.messagePhase = 2;
                    TableLoader.growthRank++;
                    GameBase.playSound(967);
                }
            }
        }
        switch (TableLoader.gameMode) {
            case 0:
                GameBase.drawIntro();
                break;
            case 1:
                drawTitleMenu();
                break;
            case 2:
                {
                    if (TableLoader.minuteTick == 1) {
                        TableLoader.variantMinutes++;
                    }
                    // variantMinutes counts changes of clockTime[1]. On the third change a new variant is
                    // chosen and the count restarts at 0.
                    if (TableLoader.variantMinutes >= 3) {
                        chooseSkyVariant();
                        TableLoader.variantMinutes = 0;
                    }
                    switch (TableLoader.roomState) {
                        case 0:
                            GameBase.drawRoomBackground();
                            if (TableLoader.pauseMenuOpen == 0) {
                                if (TableLoader.tutorialState == 0) {
                                    updateHome();
                                }
                                updateFaceOffset();
                                GameBase.updateIdleAnimation();
                                GameBase.moveCloud();
                            }
                            if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            if (TableLoader.actionSlot == -1) {
                                GameBase.drawPetWithBubble();
                            }
                            drawClockAndPopup();
                            if (TableLoader.darknessLevel > 3) {
                                GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            }
                            drawPetFace();
                            if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState == 0) {
                                if (TableLoader.messagePhase != 1 && TableLoader.messagePhase != 2 && TableLoader.messagePhase != 5 && TableLoader.messagePhase != 6) {
                                    if (TableLoader.alertCode == -1) {
                                        if (TableLoader.greetingStep == 1) {
                                            GameBase.drawGreetingBubble();
                                        }
                                        if (TableLoader.petMode < 6) {
                                            if (TableLoader.greetingStep >= 2 && TableLoader.greetingStep <= 4) {
                                                showGreeting();
                                            }
                                            if (TableLoader.messageState == 1) {
                                                int index = 0;
                                                // Phase 0 rerolls speechLine when eighteenFrameCycle is 1,
                                                // which happens once every 18 frames. Certain
                                                // petFace values with petMode 1 or 4 force it to
                                                // 6. The text id is then 169 + speechLine.
                                                RandomSource.setRange(3, 20);
                                                if (TableLoader.messagePhase == 0) {
                                                    if (TableLoader.eighteenFrameCycle == 1) {
                                                        TableLoader.speechLine = RandomSource.roll(0, 6);
                                                    }
                                                    if (TableLoader.petFace >= 5 && TableLoader.petFace <= 8 && TableLoader.petFace != 6 && (TableLoader.petMode == 1 || TableLoader.petMode == 4)) {
                                                        TableLoader.speechLine = 6;
                                                    }
                                                    index = 169 + TableLoader.speechLine;
                                                } else if (TableLoader.messagePhase == 3) {
                                                    index = 133 + TableLoader.lastStage;
                                                } else if (TableLoader.messagePhase == 4) {
                                                    // The id is based on growthRank - 1, so growthRank 1
                                                    // shows text 186. This branch relies on growthRank
                                                    // being at least 1 whenever messagePhase is 4.
                                                    index = 186 + TableLoader.growthRank - 1;
                                                } else if (TableLoader.messagePhase == 7) {
                                                    index = 190;
                                                } else if (TableLoader.messagePhase == 8) {
                                                    index = 191;
                                                } else if (TableLoader.messagePhase == 9) {
                                                    index = 192 + TableLoader.speechLine;
                                                    // Phase 9 ends on its own once messageTimer passes
                                                    // messageSeconds, which clears the menu and sets messagePhase
                                                    // to -1.
                                                    if (TableLoader.messageTimer > TableLoader.messageSeconds) {
                                                        TableLoader.messageState = 0;
                                                        TableLoader.messagePhase = -1;
                                                    }
                                                }
                                                GameBase.showText(FileStorage.loadText(index));
                                            }
                                        }
                                    }
                                } else {
                                    GameBase.prepareText();
                                    if (TableLoader.messagePhase == 1) {
                                        // The colour rule is: above 10 uses one colour, exactly 10
                                        // another, and below 10 a third. Values from 1000 up fall
                                        // into the first group and also take the formatted text
                                        // branch below.
                                        if (TableLoader.stageRewards[TableLoader.lastStage] > 10) {
                                            GameBase.appendHeading(854);
                                        } else if (TableLoader.stageRewards[TableLoader.lastStage] == 10) {
                                            GameBase.appendHeading(855);
                                        } else {
                                            GameBase.appendHeading(856);
                                        }
                                        if (TableLoader.stageRewards[TableLoader.lastStage] < 1000) {
                                            if (TableLoader.stageRewards[TableLoader.lastStage] == 10) {
                                                if (TableLoader.stageTaskCount > 0) {
                                                    GameBase.appendText(857);
                                                }
                                                if (TableLoader.stageTaskCount == 0) {
                                                    GameBase.appendText(858);
                                                }
                                            } else if (TableLoader.stageRewards[TableLoader.lastStage] < 10) {
                                                // Only the values 1, 2, 3, 4 and 9 add text. Values
                                                // 5 to 8, 0 and negatives leave the message with its
                                                // colour only.
                                                switch (TableLoader.stageRewards[TableLoader.lastStage]) {
                                                    case 1:
                                                        GameBase.appendText(859);
                                                        break;
                                                    case 2:
                                                        GameBase.appendText(860);
                                                        break;
                                                    case 3:
                                                        GameBase.appendText(861);
                                                        break;
                                                    case 4:
                                                        GameBase.appendText(862);
                                                        break;
                                                    case 9:
                                                        GameBase.appendText(863);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else if (TableLoader.stageRewards[TableLoader.lastStage] == 917) {
                                                // A pending 917 is narrowed by currentDate[1]. Values 3
                                                // to 5 give 914, 6 to 8 give 915, 9 to 11 give 916,
                                                // and anything else stays 917. replaceOwnedReward then
                                                // runs on the narrowed value, and the result may
                                                // reach 1000 or more, which switches to the
                                                // formatted text below.
                                                if (TableLoader.currentDate[1] >= 3 && TableLoader.currentDate[1] <= 5) {
                                                    TableLoader.stageRewards[TableLoader.lastStage] = 914;
                                                } else if (TableLoader.currentDate[1] >= 6 && TableLoader.currentDate[1] <= 8) {
                                                    TableLoader.stageRewards[TableLoader.lastStage] = 915;
                                                } else if (TableLoader.currentDate[1] >= 9 && TableLoader.currentDate[1] <= 11) {
                                                    TableLoader.stageRewards[TableLoader.lastStage] = 916;
                                                } else {
                                                    TableLoader.stageRewards[TableLoader.lastStage] = 917;
                                                }
                                                replaceOwnedReward();
                                                if (TableLoader.stageRewards[TableLoader.lastStage] >= 1000) {
                                                    GameBase.appendText(TableLoader.labelText = RandomSource.formatText(864, TableLoader.stageRewards[TableLoader.lastStage]));
                                                } else {
                                                    // Text ids for values from 900 on are offset by 318,
                                                    // so 914 maps to text 332 and 917 to 335. A value
                                                    // below 900 would land below 318, so this branch
                                                    // assumes stageRewards values in the 900 range.
                                                    GameBase.appendText(318 + (TableLoader.stageRewards[TableLoader.lastStage] - 900));
                                                    GameBase.appendText(" ");
                                                    GameBase.appendText(865);
                                                }
                                            } else {
                                                GameBase.appendText(318 + (TableLoader.stageRewards[TableLoader.lastStage] - 900));
                                                if (TableLoader.stageRewards[TableLoader.lastStage] - 900 != 0 && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 19
                                                        && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 20 && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 18
                                                        && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 47 && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 48
                                                        && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 49 && TableLoader.stageRewards[TableLoader.lastStage] - 900 != 45) {
                                                    GameBase.appendText(" ");
                                                    GameBase.appendText(865);
                                                } else {
                                                    GameBase.appendText(" ");
                                                    GameBase.appendText(865);
                                                }
                                            }
                                        } else {
                                            GameBase.appendText(TableLoader.labelText = RandomSource.formatText(864, TableLoader.stageRewards[TableLoader.lastStage]));
                                        }
                                    } else if (TableLoader.messagePhase == 2) {
                                        GameBase.appendHeading(869);
                                        GameBase.appendText(177 + TableLoader.growthRank - 1);
                                    } else if (TableLoader.messagePhase == 5) {
                                        GameBase.appendHeading(869);
                                        GameBase.appendText(181);
                                    } else if (TableLoader.messagePhase == 6) {
                                        GameBase.appendHeading(869);
                                        GameBase.appendText(182);
                                    }
                                    showMessage(RandomSource.messageBuilder.toString(), null, -1);
                                    // A message shown while messagePhase is 1, 2, 5 or 6 sets the footer
                                    // labels. They are reset at the end of this frame.
                                    TableLoader.leftSoftKeyText = 758;
                                    TableLoader.rightSoftKeyText = -1;
                                }
                            }
                            // After messagePhase 3 runs out, stages from 10 on go to messagePhase 9 with a wider
                            // speechLine draw and reset messageTimer. Earlier stages return to messagePhase 0.
                            if (TableLoader.messagePhase == 3 && TableLoader.messageTimer > TableLoader.messageSeconds) {
                                if (TableLoader.stageIndex >= 10) {
                                    TableLoader.messageState = 1;
                                    TableLoader.messagePhase = 9;
                                    if (RandomSource.roll(0, 2) == 0) {
                                        TableLoader.speechLine = RandomSource.roll(6, 24);
                                    } else {
                                        TableLoader.speechLine = RandomSource.roll(0, 6);
                                    }
                                    TableLoader.messageTimer = 0;
                                } else {
                                    TableLoader.speechLine = RandomSource.roll(0, 6);
                                    TableLoader.messagePhase = 0;
                                }
                            }
                            if ((TableLoader.messagePhase == 4 || TableLoader.messagePhase == 7 || TableLoader.messagePhase == 8) && TableLoader.messageTimer > TableLoader.messageSeconds) {
                                TableLoader.messagePhase = -1;
                                TableLoader.messageState = 0;
                            }
                            updatePetAge();
                            if (TableLoader.stageIndex >= 21 && TableLoader.stageIndex <= 26 && TableLoader.stageDoneFlags[TableLoader.stageIndex] == 0) {
                                drawStageProgress();
                            }
                            if (TableLoader.phoneCallState >= 0) {
                                showPhoneCall();
                            }
                            if (TableLoader.statBarFrame < 15) {
                                animateStatBar();
                            }
                            if (TableLoader.averageBarFrame < 15) {
                                animateAverageBar();
                            }
                            break;
                        case 1:
                            GameBase.drawRoomBackground();
                            if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            drawClockAndPopup();
                            if (TableLoader.darknessLevel > 3) {
                                GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            }
                            TableLoader.petFace = 0;
                            updateFaceOffset();
                            GameBase.updateIdleAnimation();
                            drawPetFace();
                            GameBase.drawStatusScreen();
                            break;
                        case 2:
                            drawShop();
                            if (TableLoader.offeredQuest > 10) {
                                showQuestPrompt();
                            }
                            break;
                        case 3:
                            drawStorageList();
                            break;
                        case 4:
                            GameBase.drawRoomBackground();
                            if (TableLoader.lastKeyCode != -1) {
                                switch (TableLoader.lastKeyCode) {
                                    case 2:
                                    case 18:
                                        // Each move is 2 pixels, and it is undone when the box
                                        // edge computed from footprintDepths or footprintHalfWidths leaves the allowed
                                        // range. The limits are 121, or 125 for items 23 to 26, on
                                        // one side, 156 on the other, and 16 and 159 vertically.
                                        TableLoader.objectY[TableLoader.currentSlot] -= 2;
                                        if (TableLoader.objectType[TableLoader.currentSlot] >= 23 && TableLoader.objectType[TableLoader.currentSlot] <= 26) {
                                            if (125 > TableLoader.objectY[TableLoader.currentSlot] + TableLoader.footprintDepths[TableLoader.objectType[TableLoader.currentSlot]]) {
                                                TableLoader.objectY[TableLoader.currentSlot] = TableLoader.objectY[TableLoader.currentSlot] + 2;
                                            }
                                            break;
                                        }
                                        if (121 > TableLoader.objectY[TableLoader.currentSlot] + TableLoader.footprintDepths[TableLoader.objectType[TableLoader.currentSlot]]) {
                                            TableLoader.objectY[TableLoader.currentSlot] = TableLoader.objectY[TableLoader.currentSlot] + 2;
                                        }
                                        break;
                                    case 4:
                                    case 16:
                                        TableLoader.objectX[TableLoader.currentSlot] -= 2;
                                        if (16 > TableLoader.objectX[TableLoader.currentSlot] - TableLoader.footprintHalfWidths[TableLoader.objectType[TableLoader.currentSlot]]) {
                                            TableLoader.objectX[TableLoader.currentSlot] = TableLoader.objectX[TableLoader.currentSlot] + 2;
                                        }
                                        break;
                                    case 6:
                                    case 17:
                                        TableLoader.objectX[TableLoader.currentSlot] += 2;
                                        if (159 < TableLoader.objectX[TableLoader.currentSlot] + TableLoader.footprintHalfWidths[TableLoader.objectType[TableLoader.currentSlot]]) {
                                            TableLoader.objectX[TableLoader.currentSlot] = TableLoader.objectX[TableLoader.currentSlot] - 2;
                                        }
                                        break;
                                    case 8:
                                    case 19:
                                        TableLoader.objectY[TableLoader.currentSlot] += 2;
                                        if (156 < TableLoader.objectY[TableLoader.currentSlot] + TableLoader.footprintDepths[TableLoader.objectType[TableLoader.currentSlot]]) {
                                            TableLoader.objectY[TableLoader.currentSlot] = TableLoader.objectY[TableLoader.currentSlot] - 2;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            GameBase.drawPetWithBubble();
                            drawClockAndPopup();
                            if (TableLoader.darknessLevel > 3) {
                                GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            }
                            drawPetFace();
                            GameBase.drawItemPlacement();
                            break;
                        case 5:
                            drawMiniGameMenu();
                            TableLoader.petFace = 0;
                            updateFaceOffset();
                            GameBase.updateIdleAnimation();
                            if (TableLoader.offeredQuest >= 1 && TableLoader.offeredQuest <= 10) {
                                showQuestPrompt();
                            }
                            drawPetFace();
                            break;
                        case 6:
                            updateHome();
                            GameBase.updateIdleAnimation();
                            updateFaceOffset();
                            GameBase.moveCloud();
                            GameBase.drawRoomBackground();
                            if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            drawClockAndPopup();
                            updateOuting();
                            if (TableLoader.darknessLevel > 3) {
                                GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            }
                            drawPetFace();
                            GameBase.drawPetWithBubble();
                            break;
                        case 7:
                            GameBase.drawRoomBackground();
                            if (TableLoader.skyVariant != 3 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            drawClockAndPopup();
                            GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            updateFaceOffset();
                            GameBase.updateIdleAnimation();
                            if (TableLoader.endingType == 1) {
                                showNeglectEnding();
                            }
                            if (TableLoader.endingType == 2) {
                                TableLoader.petFace = 13;
                                GameBase.drawRichEnding();
                            }
                            if (TableLoader.endingType == 3) {
                                TableLoader.petFace = 27;
                                GameBase.drawAlbumEnding();
                            }
                            drawPetFace();
                            break;
                        case 8:
                            if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1) {
                                if (TableLoader.subState == 0) {
                                    TableLoader.gameScore += TableLoader.secondTick;
                                    TableLoader.tugOffset += 3;
                                    // The speed limit grows with the score, at 15 + gameScore / 2.
                                    // For example, gameScore 10 gives a limit of 20, and gameScore
                                    // 31 gives 30. Horizontal speed is clamped both ways. Vertical
                                    // speed is clamped only from above, because it always gains 3
                                    // per frame.
                                    int index = 15 + TableLoader.gameScore / 2;
                                    if (TableLoader.tugState > index) {
                                        TableLoader.tugState = index;
                                    }
                                    if (TableLoader.tugState < -index) {
                                        TableLoader.tugState = -index;
                                    }
                                    if (TableLoader.tugOffset > index) {
                                        TableLoader.tugOffset = index;
                                    }
                                    // Position moves by a third of the speed, using integer
                                    // division that truncates toward zero. A speed between -2 and
                                    // 2 therefore moves nothing that frame, and the speed itself
                                    // is kept, so later gains still count.
                                    TableLoader.actorX += TableLoader.tugState / 3;
                                    TableLoader.actorY += TableLoader.tugOffset / 3;
                                    // Hitting either side wall at 0 or 176 clamps the position and
                                    // reverses the horizontal speed. The top edge reverses the
                                    // vertical speed in the same way.
                                    if (TableLoader.actorX < 0) {
                                        TableLoader.actorX = 0;
                                        TableLoader.tugState = -TableLoader.tugState;
                                    }
                                    if (TableLoader.actorX > 176) {
                                        TableLoader.actorX = 176;
                                        TableLoader.tugState = -TableLoader.tugState;
                                    }
                                    if (TableLoader.actorY < 0) {
                                        TableLoader.actorY = 0;
                                        TableLoader.tugOffset = -TableLoader.tugOffset;
                                    }
                                    // Reaching 150 ends the run. The position is clamped, subState
                                    // moves to 2 and delays are set. The messagePhase 6 switch fires only
                                    // once, because itemUnlockRanks[38] is cleared. The best value in
                                    // bestScores[1] is only ever raised.
                                    if (TableLoader.actorY >= 150) {
                                        TableLoader.actorY = 150;
                                        TableLoader.subState = 2;
                                        openResultDialog(0, 7, 39);
                                        GameBase.playSound(972);
                                        if (TableLoader.itemUnlockRanks[38] != 0 && TableLoader.stageIndex != 33 && TableLoader.gameScore > TableLoader.scoreStepC) {
                                            TableLoader.itemUnlockRanks[38] = 0;
                                            TableLoader.messagePhase = 6;
                                        }
                                        if (TableLoader.bestScores[1] < TableLoader.gameScore) {
                                            TableLoader.bestScores[1] = TableLoader.gameScore;
                                        }
                                    }
                                }
                            }
                            GameBase.drawJuggleGame();
                            TableLoader.petFace = 0;
                            updateFaceOffset();
                            GameBase.updateIdleAnimation();
                            drawPetFace();
                            break;
                        case 9:
                            if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen == 0) {
                                if (TableLoader.subState == 0) {
                                    if (TableLoader.secondTick == 1) {
                                        TableLoader.petFace = 0;
                                    }
                                    if (TableLoader.actorDirection == 0) {
                                        // Reversing direction brakes at 3 per frame, while
                                        // continuing the same way speeds up by 1. Speed is capped
                                        // at 9 in either direction. For example, a speed of 6
                                        // after a left press goes 3, then 0, then -1, -2, and so
                                        // on down to -9.
                                        if (TableLoader.actorSpeed > 0) {
                                            TableLoader.actorSpeed -= 3;
                                        } else {
                                            TableLoader.actorSpeed--;
                                        }
                                        if (TableLoader.actorSpeed <= -9) {
                                            TableLoader.actorSpeed = -9;
                                        }
                                    } else if (TableLoader.actorDirection == 1) {
                                        if (TableLoader.actorSpeed < 0) {
                                            TableLoader.actorSpeed += 3;
                                        } else {
                                            TableLoader.actorSpeed++;
                                        }
                                        if (TableLoader.actorSpeed >= 9) {
                                            TableLoader.actorSpeed = 9;
                                        }
                                    }
                                    // Horizontal position wraps around instead of clamping. Going
                                    // below 0 jumps to 176, and going above 176 jumps to 0.
                                    if ((TableLoader.actorX += TableLoader.actorSpeed) < 0) {
                                        TableLoader.actorX = 176;
                                    } else if (TableLoader.actorX > 176) {
                                        TableLoader.actorX = 0;
                                    }
                                    for (int index = 0; index <= TableLoader.moverCount - 1; index++) {
                                        if (TableLoader.moverKindOrDirection[index] != 255) {
                                            // Fall speed grows by 3 per frame up to 18, and
                                            // position is advanced before the speed is raised. A
                                            // fresh entry starting at speed 0 therefore moves 0,
                                            // then 3, then 6, and so on.
                                            TableLoader.moverY[index] += TableLoader.moverSpeeds[index];
                                            TableLoader.moverSpeeds[index] += 3;
                                            if (TableLoader.moverSpeeds[index] >= 18) {
                                                TableLoader.moverSpeeds[index] = 18;
                                            }
                                            // A catch needs the entry at 145 or more and
                                            // horizontally within 7 of actorX, with both bounds
                                            // exclusive. Type 1 adds to gameScore. Any other type
                                            // ends the run in subState 4. Either way the slot is
                                            // freed.
                                            if (TableLoader.moverY[index] >= 145 && TableLoader.moverX[index] + 8 > TableLoader.actorX && TableLoader.moverX[index] - 8 < TableLoader.actorX) {
                                                if (TableLoader.moverKindOrDirection[index] == 1) {
                                                    TableLoader.gameScore++;
                                                    TableLoader.gameTimer = 0;
                                                    GameBase.playSound(962);
                                                    TableLoader.petFace = 3;
                                                } else {
                                                    TableLoader.subState = 4;
                                                    openResultDialog(0, 7, 47);
                                                    GameBase.playSound(974);
                                                    if (TableLoader.itemUnlockRanks[37] != 0 && TableLoader.stageIndex != 32 && TableLoader.gameScore > TableLoader.scoreStepB) {
                                                        TableLoader.itemUnlockRanks[37] = 0;
                                                        TableLoader.messagePhase = 5;
                                                    }
                                                    if (TableLoader.bestScores[0] < TableLoader.gameScore) {
                                                        TableLoader.bestScores[0] = TableLoader.gameScore;
                                                    }
                                                    TableLoader.petFace = 19;
                                                }
                                                TableLoader.moverKindOrDirection[index] = 255;
                                            }
                                            // Entries that fall past 160 without being caught are
                                            // freed silently, with no score and no end.
                                            if (TableLoader.moverY[index] >= 160) {
                                                TableLoader.moverKindOrDirection[index] = 255;
                                            }
                                        }
                                    }
                                    if (RandomSource.threeFrameCycle == 1) {
                                        int index = 0;
                                        for (int index2 = 0; index2 <= TableLoader.moverCount - 1; index2++) {
                                            if (TableLoader.moverKindOrDirection[index2] == 255) {
                                                // Respawned entries start on a 10-pixel column grid,
                                                // from 0 up to 10 * 16 if nextInt excludes its upper
                                                // bound. They start slightly above the top, at 0 to
                                                // -19.
                                                TableLoader.moverX[index2] = RandomSource.roll(0, 17) * 10;
                                                TableLoader.moverY[index2] = -RandomSource.roll(0, 20);
                                                TableLoader.moverKindOrDirection[index2] = RandomSource.roll(0, 2);
                                                TableLoader.moverSpeeds[index2] = 0;
                                                TableLoader.menuCursor++;
                                                // The cap is checked after each spawn, so one more
                                                // entry is spawned than the cap value. With
                                                // gameScore 23 the cap is 2, and slots are filled
                                                // for index 0, 1 and 2, which is three entries. From
                                                // gameScore 50 upward the cap is fixed at 5, so at
                                                // most six entries are spawned. Only free slots
                                                // (255) count, so the loop ends early when fewer are
                                                // free.
                                                if (TableLoader.gameScore < 50 ? index >= TableLoader.gameScore / 10 : index >= 5) {
                                                    break;
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                }
                            }
                            updateFaceOffset();
                            GameBase.updateIdleAnimation();
                            GameBase.drawCatchGame();
                            drawPetFace();
                            break;
                        case 10:
                            GameBase.drawRoomBackground();
                            if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            drawClockAndPopup();
                            if (TableLoader.darknessLevel > 3) {
                                GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            }
                            GameBase.updateIdleAnimation();
                            updateFaceOffset();
                            drawPetFace();
                            GameBase.drawAlbumPage();
                            break;
                        case 12:
                            {
                                GameBase.drawRoomBackground();
                                if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                    GameBase.drawPlacedObjects();
                                }
                                drawMenuBar();
                                if (TableLoader.actionSlot == -1) {
                                    GameBase.drawPetWithBubble();
                                }
                                drawClockAndPopup();
                                if (TableLoader.darknessLevel > 3) {
                                    GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                                }
                                TableLoader.petFace = 27;
                                updateFaceOffset();
                                GameBase.updateIdleAnimation();
                                drawPetFace();
                                // A finished stage shows one of five texts, 276 + finishedStageText, which
                                // moves on at each visit. Otherwise the text joins the stage name
                                // and details with "|" separators, and only stages from 11 on get
                                // the extra line.
                                if (TableLoader.stageDoneFlags[TableLoader.stageIndex] == 1) {
                                    GameBase.showText(FileStorage.loadText(276 + TableLoader.finishedStageText));
                                    break;
                                }
                                String text = new StringBuffer().append(FileStorage.loadText(872)).append(FileStorage.loadText(0 + TableLoader.stageIndex))
                                        .append("|").append(FileStorage.loadText(873)).append(FileStorage.loadText(36 + TableLoader.stageIndex)).append("|").toString();
                                if (TableLoader.stageIndex >= 11) {
                                    text = new StringBuffer().append(text).append(FileStorage.loadText(874)).toString();
                                } else {
                                    TableLoader.leftSoftKeyText = -1;
                                    TableLoader.rightSoftKeyText = 762;
                                }
                                GameBase.showText(text);
                                break;
                            }
                        case 13:
                            GameBase.drawRoomBackground();
                            if (TableLoader.skyVariant != 2 || TableLoader.lightOn == 1) {
                                GameBase.drawPlacedObjects();
                            }
                            drawMenuBar();
                            if (TableLoader.actionSlot == -1) {
                                GameBase.drawPetWithBubble();
                            }
                            drawClockAndPopup();
                            if (TableLoader.darknessLevel > 3) {
                                GameBase.drawImage(919, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 202);
                            }
                            GameBase.drawInfoScreen();
                            TableLoader.petFace = 27;
                            updateFaceOffset();
                            GameBase.updateIdleAnimation();
                            drawPetFace();
                            break;
                        default:
                            break;
                    }
                    if (TableLoader.orderPanelOpen == 1) {
                        GameBase.drawOrderPanel();
                    }
                    if (TableLoader.visitState >= 1 && (TableLoader.roomState == 0 || TableLoader.roomState == 6)) {
                        updateDelivery();
                    }
                    if (TableLoader.fridgePanelOpen == 1) {
                        GameBase.drawFridgePanel();
                    }
                    if (TableLoader.pendingState >= 1) {
                        showPendingDialog();
                    }
                    if (TableLoader.alertCode >= 0) {
                        drawAlert();
                    }
                    if (TableLoader.bandUpNotice == 1) {
                        showBandUpNotice();
                    }
                    if (TableLoader.burglarNotice != 0) {
                        showBurglarStopped();
                    }
                    RandomSource.readDate(TableLoader.currentDate);
                    TableLoader.bubbleX = TableLoader.petX - 4;
                    TableLoader.bubbleY = TableLoader.petY - 35;
                    // messTimer counts secondTick ticks up to messInterval, then bumps messCount and
                    // restarts at 0. messCount saturates at 3. If messInterval is 0 or less, the test
                    // passes on every frame.
                    if ((TableLoader.messTimer += TableLoader.secondTick) >= TableLoader.messInterval) {
                        TableLoader.messCount++;
                        TableLoader.messTimer = 0;
                        // messCount never rises above 3 from here.
                        if (TableLoader.messCount >= 3) {
                            TableLoader.messCount = 3;
                        }
                    }
                    if (TableLoader.tutorialState == 1 && RandomSource.twoFrameCycle == 0 && TableLoader.resultDialogStep >= 5 && TableLoader.resultDialogStep <= 20) {
                        RandomSource.setColor(0);
                        // Four coordinates per step of five
                        int index = 0 + ((TableLoader.resultDialogStep - 5) / 5 << 2);
                        RandomSource.drawLine(TableLoader.playAreaLeft + TableLoader.tutorialBoxes[index], TableLoader.playAreaTop + TableLoader.tutorialBoxes[index + 1], TableLoader.playAreaLeft + TableLoader.tutorialBoxes[index + 2], TableLoader.playAreaTop + TableLoader.tutorialBoxes[index + 3]);
                    }
                    if (TableLoader.tutorialState >= 1) {
                        showTutorialWindow();
                    }
                    break;
                }
            case 3:
                {
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.subState >= 10) {
                        // Leaving subState 10 takes 4 ticks of secondTick. Only the overflow is
                        // subtracted, so an extra tick carries into state 11, which needs 2 more
                        // ticks. Both tests sit in one frame, so 10 can pass to 11 and then on to
                        // the next state within a single frame if enough is carried. The same
                        // two-stage countdown is repeated in cases 4 to 7, each with its own
                        // target state.
                        if (TableLoader.subState == 10 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 4) {
                            TableLoader.resultDialogStep = 1;
                            TableLoader.subState = 11;
                            TableLoader.startDelayTicks -= 4;
                        }
                        if (TableLoader.subState == 11 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 2) {
                            TableLoader.subState = 0;
                            TableLoader.startDelayTicks = 0;
                            TableLoader.resultDialogOpen = 0;
                        }
                    }
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen == 0 && TableLoader.subState == 1) {
                        TableLoader.moveTick++;
                        switch (TableLoader.actorDirection) {
                            case 0:
                                TableLoader.actorX += 3;
                                // Moving right, a decision is made at tick 11. With a 50% chance
                                // the move turns (pendingTurn 3), and it always turns when actorX
                                // + 15 would reach 146 or more. At tick 13, moveTick restarts at
                                // 0. Only a pending turn switches actorDirection to 2.
                                if (TableLoader.moveTick == 11) {
                                    if ((TableLoader.poseIndex = RandomSource.roll(0, 2)) == 0) {
                                        TableLoader.pendingTurn = 3;
                                    } else {
                                        TableLoader.pendingTurn = 255;
                                    }
                                    if (TableLoader.actorX + 15 >= 146) {
                                        TableLoader.pendingTurn = 3;
                                    }
                                    break;
                                }
                                if (TableLoader.moveTick >= 13) {
                                    if (TableLoader.pendingTurn != 3) {
                                        TableLoader.moveTick = 0;
                                        break;
                                    }
                                    TableLoader.moveTick = 0;
                                    TableLoader.actorDirection = 2;
                                }
                                break;
                            case 1:
                                TableLoader.actorX -= 3;
                                if (TableLoader.moveTick == 11) {
                                    if ((TableLoader.poseIndex = RandomSource.roll(0, 2)) == 0) {
                                        TableLoader.pendingTurn = 2;
                                    } else {
                                        TableLoader.pendingTurn = 255;
                                    }
                                    // This mirrors the rightward case. The left limit forces a
                                    // turn when actorX - 15 is 29 or less, and pendingTurn 2
                                    // marks the turn.
                                    if (TableLoader.actorX - 15 <= 29) {
                                        TableLoader.pendingTurn = 2;
                                    }
                                    break;
                                }
                                if (TableLoader.moveTick >= 13) {
                                    if (TableLoader.pendingTurn == 2) {
                                        TableLoader.moveTick = 0;
                                        TableLoader.actorDirection = 2;
                                    } else {
                                        TableLoader.moveTick = 0;
                                    }
                                }
                                break;
                            case 2:
                                TableLoader.actorY += 3;
                                if (TableLoader.moveTick == 4) {
                                    // Moving down, a roll of 0 or 1 picks the next horizontal
                                    // direction, and a roll of 2 or more keeps going down. The
                                    // edge limits 29 and 146 override the roll, so movement always
                                    // heads back inward. At tick 6 the chosen direction is
                                    // applied, unless the roll was 2 or more.
                                    if ((TableLoader.poseIndex = RandomSource.roll(0, 3)) <= 1) {
                                        TableLoader.pendingTurn = TableLoader.poseIndex;
                                        if (TableLoader.actorX <= 29) {
                                            TableLoader.pendingTurn = 0;
                                            TableLoader.poseIndex = 0;
                                        }
                                        if (TableLoader.actorX >= 146) {
                                            TableLoader.pendingTurn = 1;
                                            TableLoader.poseIndex = 1;
                                        }
                                        break;
                                    }
                                    TableLoader.pendingTurn = 255;
                                    break;
                                }
                                if (TableLoader.moveTick >= 6) {
                                    TableLoader.moveTick = 0;
                                    if (TableLoader.poseIndex >= 2) {
                                        TableLoader.moveTick = 0;
                                        break;
                                    }
                                    TableLoader.moveTick = 0;
                                    TableLoader.actorDirection = TableLoader.poseIndex;
                                }
                                break;
                            default:
                                break;
                        }
                        if (TableLoader.actorY >= 143) {
                            TableLoader.subState = 2;
                            // The landing column is (actorX - 29) / 39. For example, actorX
                            // 107 gives column 2, and 29 to 67 gives column 0. A match with
                            // markedCell scores, and any other column fails.
                            if (TableLoader.markedCell == (TableLoader.actorX - 29) / 39) {
                                TableLoader.reactionOrTutorialPage = 13;
                                if (TableLoader.resultDialogOpen == 0) {
                                    accumulateScore();
                                }
                                openResultDialog(0, 0, 2);
                                TableLoader.petFace = 13;
                                GameBase.playSound(982);
                            } else {
                                TableLoader.reactionOrTutorialPage = 14;
                                openResultDialog(0, 0, 5);
                                TableLoader.petFace = 19;
                                GameBase.playSound(983);
                            }
                        }
                        switch (TableLoader.actorDirection) {
                            case 0:
                                TableLoader.trailX[TableLoader.trailIndex] = (short) TableLoader.actorX;
                                TableLoader.trailY[TableLoader.trailIndex] = (short) TableLoader.actorY;
                                if (TableLoader.pendingTurn == 255) {
                                    // With no turn pending, the frame alternates between 3 and 5
                                    // using threeFrameCycle, which cycles 0, 1, 2 with the frame counter.
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (RandomSource.threeFrameCycle + 3);
                                    break;
                                }
                                // Frame 11 or 12 of a pending turn picks the turn frames 18 or 19.
                                // Ticks 0 and 1 with pendingTurn 0 pick 8 or 9. At tick 1 the turn
                                // is finished by resetting pendingTurn to 255.
                                if (TableLoader.moveTick != 11 && TableLoader.moveTick != 12) {
                                    if (TableLoader.moveTick != 0 && TableLoader.moveTick != 1 || TableLoader.pendingTurn != 0) {
                                        break;
                                    }
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (8 + TableLoader.moveTick);
                                    if (TableLoader.moveTick == 1) {
                                        TableLoader.pendingTurn = 255;
                                    }
                                    break;
                                }
                                if (TableLoader.pendingTurn == 3) {
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (18 + (TableLoader.moveTick - 11));
                                }
                                break;
                            case 1:
                                TableLoader.trailX[TableLoader.trailIndex] = (short) TableLoader.actorX;
                                TableLoader.trailY[TableLoader.trailIndex] = (short) TableLoader.actorY;
                                if (TableLoader.pendingTurn == 255) {
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (RandomSource.threeFrameCycle + 3);
                                    break;
                                }
                                if (TableLoader.moveTick != 11 && TableLoader.moveTick != 12) {
                                    if (TableLoader.moveTick != 0 && TableLoader.moveTick != 1 || TableLoader.pendingTurn != 1) {
                                        break;
                                    }
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (12 + TableLoader.moveTick);
                                    if (TableLoader.moveTick == 1) {
                                        TableLoader.pendingTurn = 255;
                                    }
                                    break;
                                }
                                if (TableLoader.pendingTurn == 2) {
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (14 + (TableLoader.moveTick - 11));
                                }
                                break;
                            case 2:
                                TableLoader.trailX[TableLoader.trailIndex] = (short) TableLoader.actorX;
                                TableLoader.trailY[TableLoader.trailIndex] = (short) TableLoader.actorY;
                                if (TableLoader.pendingTurn == 255) {
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) RandomSource.threeFrameCycle;
                                    break;
                                }
                                if ((TableLoader.moveTick == 4 || TableLoader.moveTick == 5) && TableLoader.pendingTurn <= 1) {
                                    // The frame number is 6 + pendingTurn * 4 + (moveTick - 4).
                                    // pendingTurn 0 gives 6 or 7, and pendingTurn 1 gives 10 or 11, at
                                    // moveTick 4 or 5. The guard pendingTurn <= 1 keeps the shift
                                    // from reaching the turn values 2 and 3, which the next check
                                    // handles.
                                    TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (6 + (TableLoader.pendingTurn << 2) + (TableLoader.moveTick - 4));
                                }
                                if (TableLoader.moveTick != 0 && TableLoader.moveTick != 1 || TableLoader.pendingTurn != 2 && TableLoader.pendingTurn != 3) {
                                    break;
                                }
                                // The shift binds after the subtraction, so this is 16 +
                                // (pendingTurn - 2) * 4 + moveTick. pendingTurn 2 with moveTick 0 or
                                // 1 gives 16 or 17. pendingTurn 3 gives 20 or 21. At moveTick 1 the
                                // turn ends and pendingTurn returns to 255.
                                TableLoader.trailFrames[TableLoader.trailIndex] = (byte) (16 + (TableLoader.pendingTurn - 2 << 2) + TableLoader.moveTick);
                                if (TableLoader.moveTick == 1) {
                                    TableLoader.pendingTurn = 255;
                                }
                                break;
                            default:
                                break;
                        }
                        // The trail is a ring buffer of 400 slots in trailX, trailY
                        // and trailFrames. trailIndex wraps to 0, so the oldest entry is
                        // overwritten.
                        if (++TableLoader.trailIndex >= 400) {
                            TableLoader.trailIndex = 0;
                        }
                    }
                    GameBase.drawDropField();
                    GameBase.drawDropTrail();
                    GameBase.drawDropBall();
                    GameBase.drawDropTutorial();
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1) {
                        if (TableLoader.subState == 1) {
                            if ((TableLoader.reactionTimer += TableLoader.secondTick) > 2) {
                                TableLoader.reactionTimer = 0;
                                TableLoader.reactionOrTutorialPage = RandomSource.roll(8, 13);
                            }
                        } else if (TableLoader.subState == 3) {
                            TableLoader.reactionOrTutorialPage = 15;
                        }
                    }
                    GameBase.updateIdleAnimation();
                    updateFaceOffset();
                    drawPetFace();
                    if (TableLoader.subState == 4) {
                        TableLoader.leftSoftKeyText = 757;
                    }
                    if (TableLoader.subState == 0) {
                        TableLoader.leftSoftKeyText = 765;
                    }
                    TableLoader.rightSoftKeyText = -1;
                    if (TableLoader.subState != 10 && TableLoader.subState != 11) {
                        TableLoader.rightSoftKeyText = 760;
                    }
                    break;
                }
            case 4:
                {
                    RandomSource.setLayer(0);
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1) {
                        switch (TableLoader.subState) {
                            case 0:
                                updateTimerState();
                                break;
                            case 1:
                                updateCellStates();
                                break;
                            case 2:
                                updateCellStates();
                                updateTimerState();
                                if ((TableLoader.reactionTimer += TableLoader.secondTick) > 2) {
                                    TableLoader.reactionTimer = 0;
                                    TableLoader.reactionOrTutorialPage = RandomSource.roll(5, 11);
                                }
                                break;
                            case 5:
                                updateCellStates();
                                break;
                            default:
                                break;
                        }
                    }
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63) {
                        GameBase.drawMemoryGame();
                        if (TableLoader.subState == 10) {
                            GameBase.drawRoundBanner();
                            if ((TableLoader.startDelayTicks += TableLoader.secondTick) >= 4) {
                                TableLoader.resultDialogStep = 1;
                                TableLoader.subState = 11;
                                TableLoader.startDelayTicks -= 4;
                            }
                        }
                        if (TableLoader.subState == 11 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 2) {
                            TableLoader.subState = 5;
                            TableLoader.startDelayTicks = 0;
                            TableLoader.resultDialogOpen = 0;
                            // Leaving the countdown clears all 20 entries of cardActionOrItemX before play
                            // resumes in subState 5.
                            for (int index = 0; index <= 19; index++) {
                                TableLoader.cardActionOrItemX[index] = 0;
                            }
                        }
                    }
                    GameBase.updateIdleAnimation();
                    updateFaceOffset();
                    drawPetFace();
                    if (TableLoader.subState == 0 || TableLoader.subState == 4) {
                        TableLoader.leftSoftKeyText = 757;
                    }
                    if (TableLoader.subState == 2) {
                        TableLoader.leftSoftKeyText = 765;
                    }
                    TableLoader.rightSoftKeyText = -1;
                    if (TableLoader.subState != 10 && TableLoader.subState != 11) {
                        TableLoader.rightSoftKeyText = 760;
                    }
                    break;
                }
            case 5:
                {
                    GameBase.drawRunnerBackground();
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1) {
                        switch (TableLoader.subState) {
                            case 1:
                                {
                                    // levelUpSpawnCount becomes 0 when gameScore reaches the next
                                    // threshold runnerLevelScores[gameLevel + 1]. It then counts spawns, and
                                    // after four it returns to -1 and gameLevel advances a level.
                                    // gameLevel below 24 keeps the + 1 index in range.
                                    if (TableLoader.gameLevel < 24 && TableLoader.levelUpSpawnCount == -1 && TableLoader.gameScore >= TableLoader.runnerLevelScores[TableLoader.gameLevel + 1]) {
                                        TableLoader.levelUpSpawnCount = 0;
                                    }
                                    // Hazards move left by their own speed in cardPartnerOrHazardSpeed. One that
                                    // passes -20 frees its slot.
                                    for (int index = 0; index <= 19; index++) {
                                        if (TableLoader.cardStageOrHazardKind[index] != 255) {
                                            TableLoader.cardFaceOrHazardX[index] -= TableLoader.cardPartnerOrHazardSpeed[index];
                                            if (TableLoader.cardFaceOrHazardX[index] <= -20) {
                                                TableLoader.cardStageOrHazardKind[index] = 255;
                                            }
                                        }
                                    }
                                    for (int index = 0; index <= 19; index++) {
                                        // A value of 300 in cardActionOrItemX marks an entry already
                                        // collected at the jump check below, which also frees
                                        // its slot.
                                        if (TableLoader.runnerItemKinds[index] != 255 && TableLoader.cardActionOrItemX[index] < 300) {
                                            // Entries move left by the speed for the current
                                            // level. One that passes -40 is retired. If it was
                                            // type 1, the run ends, and the score is added only
                                            // when resultDialogOpen is 0.
                                            TableLoader.cardActionOrItemX[index] -= TableLoader.runnerItemSpeeds[TableLoader.gameLevel];
                                            if (TableLoader.cardActionOrItemX[index] <= -40) {
                                                if (TableLoader.runnerItemWanted[index] == 1) {
                                                    TableLoader.petFace = 19;
                                                    TableLoader.subState = 3;
                                                    if (TableLoader.resultDialogOpen == 0) {
                                                        accumulateScore();
                                                    }
                                                    openResultDialog(0, 2, 20);
                                                    GameBase.playSound(983);
                                                    TableLoader.petFace = 21;
                                                }
                                                TableLoader.runnerItemKinds[index] = 255;
                                            }
                                        }
                                    }
                                    // Spawning happens only on tick 1 of the trailIndex cycle, and
                                    // at most one entry per tick because of the break. The cycle
                                    // length is runnerSpawnIntervals[gameLevel], after which trailIndex restarts
                                    // at 1.
                                    if (TableLoader.trailIndex == 1) {
                                        for (int index = 0; index <= 19; index++) {
                                            if (TableLoader.runnerItemKinds[index] == 255) {
                                                TableLoader.runnerItemKinds[index] = RandomSource.roll(0, 3);
                                                TableLoader.cardActionOrItemX[index] = TableLoader.runnerItemStartX[TableLoader.gameLevel];
                                                TableLoader.tableEk[index] = RandomSource.roll(0, 4);
                                                // From level 12 on, the type is rerolled only on
                                                // even frames (twoFrameCycle 0). Below level 12 it is
                                                // rerolled only while no level-up is being counted.
                                                if (TableLoader.gameLevel >= 12) {
                                                    if (RandomSource.twoFrameCycle == 0) {
                                                        TableLoader.runnerItemWanted[index] = RandomSource.roll(0, 2);
                                                    }
                                                } else if (TableLoader.levelUpSpawnCount == -1) {
                                                    TableLoader.runnerItemWanted[index] = RandomSource.roll(0, 2);
                                                } else if (++TableLoader.levelUpSpawnCount == 4) {
                                                    TableLoader.levelUpSpawnCount = -1;
                                                    TableLoader.gameLevel++;
                                                }
                                                if (TableLoader.gameLevel >= 1) {
                                                    // Levels 1 to 12 roll runnerHazardChances for an extra
                                                    // spawnHazard. Higher levels also pre-increment
                                                    // pushPressCount first.
                                                    if (TableLoader.gameLevel <= 12) {
                                                        if ((TableLoader.poseIndex = RandomSource.rollChance(TableLoader.runnerHazardChances[TableLoader.gameLevel])) == 1) {
                                                            spawnHazard();
                                                        }
                                                        break;
                                                    }
                                                    if (++TableLoader.pushPressCount >= 1 && (TableLoader.poseIndex = RandomSource.rollChance(TableLoader.runnerHazardChances[TableLoader.gameLevel])) == 1) {
                                                        spawnHazard();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (TableLoader.trailIndex >= TableLoader.runnerSpawnIntervals[TableLoader.gameLevel]) {
                                        TableLoader.trailIndex = 0;
                                    }
                                    TableLoader.trailIndex++;
                                    if (TableLoader.actorDirection == 2 && TableLoader.moveTick == 2) {
                                        for (int index = 0; index <= 19; index++) {
                                            // The jump check runs only on tick 2 of the downward
                                            // state. The hit window is ±23 inclusive around
                                            // actorX. The first match decides, and type 1 is
                                            // collected rather than ending the run.
                                            if (TableLoader.runnerItemKinds[index] != 255 && TableLoader.cardActionOrItemX[index] - 23 <= TableLoader.actorX && TableLoader.cardActionOrItemX[index] + 23 >= TableLoader.actorX) {
                                                if (TableLoader.runnerItemWanted[index] == 1) {
                                                    TableLoader.gameScore++;
                                                    TableLoader.cardActionOrItemX[index] = 300;
                                                    TableLoader.runnerItemKinds[index] = 255;
                                                    break;
                                                }
                                                TableLoader.subState = 3;
                                                TableLoader.reactionOrTutorialPage = RandomSource.roll(25, 27);
                                                TableLoader.petFace = 19;
                                                if (TableLoader.resultDialogOpen == 0) {
                                                    accumulateScore();
                                                }
                                                openResultDialog(0, 2, 20);
                                                TableLoader.petFace = 21;
                                                GameBase.playSound(983);
                                                break;
                                            }
                                        }
                                    }
                                    // The ground hazard check applies while moving right, or on
                                    // tick 0 of the other states. Its window is narrower, at ±7
                                    // inclusive.
                                    if (TableLoader.actorDirection == 0 || TableLoader.actorDirection == 1 && TableLoader.moveTick == 0 || TableLoader.actorDirection == 2 && TableLoader.moveTick == 0) {
                                        for (int index = 0; index <= 19; index++) {
                                            if (TableLoader.cardStageOrHazardKind[index] != 255 && TableLoader.cardFaceOrHazardX[index] - 7 <= TableLoader.actorX && TableLoader.cardFaceOrHazardX[index] + 7 >= TableLoader.actorX) {
                                                TableLoader.reactionOrTutorialPage = RandomSource.roll(27, 29);
                                                TableLoader.petFace = 19;
                                                TableLoader.subState = 3;
                                                if (TableLoader.resultDialogOpen == 0) {
                                                    accumulateScore();
                                                }
                                                openResultDialog(0, 2, 17);
                                                TableLoader.petFace = 21;
                                                GameBase.playSound(983);
                                                break;
                                            }
                                        }
                                    }
                                    if ((TableLoader.reactionTimer += TableLoader.secondTick) > 2) {
                                        TableLoader.reactionTimer = 0;
                                        TableLoader.reactionOrTutorialPage = RandomSource.roll(18, 22);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                        switch (TableLoader.actorDirection) {
                            case 0:
                                TableLoader.petFace = 16;
                                break;
                            case 1:
                                TableLoader.petFace = 2;
                                break;
                            case 2:
                                TableLoader.petFace = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    GameBase.drawRunnerHazards();
                    GameBase.drawRunnerItems();
                    GameBase.drawRunner();
                    GameBase.drawRunnerStatus();
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63) {
                        if (TableLoader.subState == 10 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 4) {
                            TableLoader.resultDialogStep = 1;
                            TableLoader.subState = 11;
                            TableLoader.startDelayTicks -= 4;
                        }
                        if (TableLoader.subState == 11 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 2) {
                            TableLoader.subState = 1;
                            TableLoader.startDelayTicks = 0;
                            TableLoader.resultDialogOpen = 0;
                        }
                    }
                    GameBase.updateIdleAnimation();
                    updateFaceOffset();
                    drawPetFace();
                    if (TableLoader.subState == 0) {
                        TableLoader.leftSoftKeyText = 757;
                    }
                    TableLoader.rightSoftKeyText = -1;
                    if (TableLoader.subState != 10 && TableLoader.subState != 11) {
                        TableLoader.rightSoftKeyText = 760;
                    }
                    break;
                }
            case 6:
                {
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1) {
                        switch (TableLoader.subState) {
                            case 0:
                                switch (TableLoader.reactionOrTutorialPage) {
                                    case 461:
                                        TableLoader.pullCycle = 1;
                                        break;
                                    case 462:
                                        TableLoader.pullCycle = 1;
                                        break;
                                    case 463:
                                        TableLoader.pullCycle = RandomSource.twoFrameCycle;
                                        TableLoader.tugState = RandomSource.roll(4, 6);
                                        break;
                                    case 467:
                                        TableLoader.pullCycle = RandomSource.twoFrameCycle;
                                        TableLoader.tugState = RandomSource.roll(4, 6);
                                        break;
                                    default:
                                        break;
                                }
                                if (TableLoader.tugOffset > 30) {
                                    TableLoader.tugOffset = 30;
                                }
                                if (TableLoader.tugOffset < -80) {
                                    TableLoader.tugOffset = -80;
                                }
                                break;
                            case 2:
                                {
                                    TableLoader.pullCycle++;
                                    // pullCycle cycles from 0 up to opponentPushIntervals[gameLevel] - 1. Cases
                                    // 4 and 5 below act only when it returns to 0.
                                    if (TableLoader.opponentPushIntervals[TableLoader.gameLevel] <= TableLoader.pullCycle) {
                                        TableLoader.pullCycle = 0;
                                    }
                                    TableLoader.gameTimer += TableLoader.secondTick;
                                    // strainLevel reaching 5 ends the round as failure in subState
                                    // 4. opponentStamina reaching 0 ends it as success in subState 3. If
                                    // both happen in one frame, the later check decides the final
                                    // subState.
                                    if (TableLoader.strainLevel >= 5) {
                                        TableLoader.strainLevel = 5;
                                        TableLoader.subState = 4;
                                        openResultDialog(0, 5, 29);
                                        TableLoader.startDelayTicks = 0;
                                        TableLoader.markedCell = 2;
                                        TableLoader.reactionOrTutorialPage = RandomSource.roll(37, 41);
                                        TableLoader.petFace = 19;
                                        GameBase.playSound(983);
                                    }
                                    if (TableLoader.opponentStamina <= 0) {
                                        TableLoader.opponentStamina = 0;
                                        TableLoader.subState = 3;
                                        openResultDialog(0, 4, 23);
                                        TableLoader.startDelayTicks = 0;
                                        TableLoader.markedCell = 2;
                                        TableLoader.reactionOrTutorialPage = RandomSource.roll(41, 46);
                                        TableLoader.petFace = 13;
                                        GameBase.playSound(982);
                                    }
                                    if (TableLoader.tugOffset > 30) {
                                        TableLoader.tugOffset = 30;
                                    }
                                    if (TableLoader.tugOffset < -80) {
                                        // Falling below -80 on tugOffset also ends the round as
                                        // failure. Unlike the check above 30, this value is not
                                        // clamped here.
                                        TableLoader.subState = 4;
                                        openResultDialog(0, 5, 29);
                                        TableLoader.startDelayTicks = 0;
                                        TableLoader.markedCell = 2;
                                        TableLoader.reactionOrTutorialPage = RandomSource.roll(37, 41);
                                        TableLoader.petFace = 19;
                                        GameBase.playSound(983);
                                    }
                                    if (TableLoader.secondTick == 1) {
                                        TableLoader.petFace = 2;
                                    }
                                    break;
                                }
                            case 3:
                                TableLoader.poseY += 2;
                                break;
                            default:
                                break;
                        }
                        if (TableLoader.subState >= 0 || TableLoader.subState <= 2) {
                            switch (TableLoader.tugState) {
                                case 0:
                                    TableLoader.poseX = 73;
                                    TableLoader.poseY = 145;
                                    TableLoader.poseIndex = 0;
                                    break;
                                case 1:
                                    TableLoader.poseX = 79;
                                    TableLoader.poseY = 130;
                                    TableLoader.poseIndex = 0;
                                    TableLoader.tugState = TableLoader.trailIndex;
                                    break;
                                case 2:
                                    TableLoader.poseX = 84;
                                    TableLoader.poseY = 120;
                                    TableLoader.poseIndex = 0;
                                    TableLoader.tugState = 4;
                                    TableLoader.counterEe = 7;
                                    TableLoader.moveTick = 1;
                                    // markedCell stays within 0 to 4. A step beyond either end is
                                    // clamped. Only in subStates 0 and 2 does it count against the
                                    // player by raising strainLevel.
                                    if (--TableLoader.markedCell < 0) {
                                        TableLoader.markedCell = 0;
                                        if (TableLoader.subState != 0 && TableLoader.subState != 2) {
                                            break;
                                        }
                                        TableLoader.strainLevel++;
                                    }
                                    break;
                                case 3:
                                    TableLoader.poseX = 87;
                                    TableLoader.poseY = 107;
                                    TableLoader.poseIndex = 3;
                                    TableLoader.tugState = 5;
                                    TableLoader.counterEe = 4;
                                    TableLoader.moveTick = 3;
                                    if (++TableLoader.markedCell > 4) {
                                        TableLoader.markedCell = 4;
                                        if (TableLoader.subState != 0 && TableLoader.subState != 2) {
                                            break;
                                        }
                                        TableLoader.strainLevel++;
                                    }
                                    break;
                                case 4:
                                    TableLoader.poseX = 85;
                                    TableLoader.poseY = 116 - RandomSource.twoFrameCycle * 5;
                                    TableLoader.poseIndex = 1;
                                    // The action lands only when the pullCycle cycle returns to 0.
                                    // Each landing raises strainLevel, lowers tugOffset by 5 and
                                    // uses up one markedCell. Running out sets hitRow.
                                    if (TableLoader.pullCycle == 0) {
                                        TableLoader.poseIndex = 2;
                                        TableLoader.poseX = 79;
                                        TableLoader.markedCell--;
                                        TableLoader.strainLevel++;
                                        TableLoader.tugOffset -= 5;
                                        if (TableLoader.markedCell < 0) {
                                            TableLoader.hitRow = 1;
                                            TableLoader.markedCell = 0;
                                        }
                                    }
                                    break;
                                case 5:
                                    TableLoader.poseX = 88;
                                    TableLoader.poseY = 95 + RandomSource.twoFrameCycle * 5;
                                    TableLoader.poseIndex = 3;
                                    if (TableLoader.pullCycle == 0) {
                                        TableLoader.strainLevel++;
                                        TableLoader.poseIndex = 4;
                                        TableLoader.poseY = 90 + RandomSource.twoFrameCycle * 5;
                                        TableLoader.markedCell--;
                                        TableLoader.tugOffset -= 5;
                                        if (TableLoader.markedCell < 0) {
                                            TableLoader.hitRow = 1;
                                            TableLoader.markedCell = 0;
                                        }
                                    }
                                    break;
                                case 6:
                                    TableLoader.poseX = 91;
                                    TableLoader.poseY = 140;
                                    TableLoader.poseIndex = 5;
                                    TableLoader.tugState = 7;
                                    break;
                                case 7:
                                    TableLoader.poseX = 87;
                                    TableLoader.poseY = 150;
                                    TableLoader.poseIndex = 5;
                                    TableLoader.tugState = 8;
                                    break;
                                case 8:
                                    TableLoader.poseX = 76;
                                    TableLoader.poseY = 175;
                                    TableLoader.poseIndex = 5;
                                    TableLoader.tugState = 0;
                                    break;
                                case 9:
                                    TableLoader.poseX = 88;
                                    TableLoader.poseY = 120;
                                    TableLoader.poseIndex = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (TableLoader.subState == 2) {
                            switch (TableLoader.tugState) {
                                case 0:
                                    // From rest, a roll of 2 or 3 out of 0 to 3 starts moving. The
                                    // roll stays in trailIndex, which case 1 of the pose switch
                                    // then copies into tugState.
                                    if ((TableLoader.trailIndex = RandomSource.roll(0, 4)) >= 2) {
                                        TableLoader.tugState++;
                                    }
                                    break;
                                case 4:
                                    // A new choice is rolled every opponentMoveIntervals[gameLevel] frames. A
                                    // roll of 1 triggers the action, and a roll of 2 flips to the
                                    // other stance through state 9, which copies trailIndex into
                                    // tugState on the next frame.
                                    if (++TableLoader.opponentMoveTimer >= TableLoader.opponentMoveIntervals[TableLoader.gameLevel]) {
                                        TableLoader.trailIndex = RandomSource.roll(0, 3);
                                        TableLoader.opponentMoveTimer = 0;
                                    }
                                    if (TableLoader.trailIndex == 1) {
                                        GameBase.playSound(984);
                                        TableLoader.tugState = 6;
                                        TableLoader.moveTick = 2;
                                        TableLoader.counterEe = 1;
                                        break;
                                    }
                                    if (TableLoader.trailIndex == 2) {
                                        TableLoader.trailIndex = 5;
                                        TableLoader.tugState = 9;
                                    }
                                    break;
                                case 5:
                                    if (++TableLoader.opponentMoveTimer >= TableLoader.opponentMoveIntervals[TableLoader.gameLevel]) {
                                        TableLoader.trailIndex = RandomSource.roll(0, 3);
                                        TableLoader.opponentMoveTimer = 0;
                                    }
                                    if (TableLoader.trailIndex == 1) {
                                        GameBase.playSound(984);
                                        TableLoader.tugState = 6;
                                        TableLoader.moveTick = 2;
                                        TableLoader.counterEe = 1;
                                        break;
                                    }
                                    if (TableLoader.trailIndex == 2) {
                                        TableLoader.trailIndex = 4;
                                        TableLoader.tugState = 9;
                                    }
                                    break;
                                case 9:
                                    TableLoader.tugState = TableLoader.trailIndex;
                                    break;
                                default:
                                    break;
                            }
                        }
                        TableLoader.reactionTimer += TableLoader.secondTick;
                        if (TableLoader.subState == 2 && TableLoader.reactionTimer > 2) {
                            TableLoader.reactionTimer = 0;
                            TableLoader.reactionOrTutorialPage = RandomSource.roll(29, 37);
                        }
                    }
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63) {
                        if (TableLoader.subState == 10) {
                            GameBase.drawRoundBanner();
                            if ((TableLoader.startDelayTicks += TableLoader.secondTick) >= 4) {
                                TableLoader.resultDialogStep = 1;
                                TableLoader.subState = 11;
                                TableLoader.startDelayTicks -= 4;
                            }
                        }
                        if (TableLoader.subState == 11 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 2) {
                            TableLoader.subState = 2;
                            TableLoader.startDelayTicks = 0;
                            TableLoader.resultDialogOpen = 0;
                        }
                    }
                    GameBase.drawTugBackground();
                    // The sprite x adds the horizontal offset tugOffset to the pose base
                    // poseX. poseIndex selects the pose image. Both are set by the switch
                    // above, so it must run first.
                    RandomSource.drawSprite(TableLoader.poseX + TableLoader.playAreaLeft + TableLoader.tugOffset, TableLoader.poseY + TableLoader.playAreaTop, TableLoader.tugPoseImages[TableLoader.poseIndex]);
                    GameBase.drawTugPosition();
                    GameBase.drawTugStrain();
                    GameBase.drawTugOpponent();
                    GameBase.drawTugStatus();
                    if (TableLoader.subState == 0) {
                        // These markers shake by 2 pixels on odd frames, only while reactionOrTutorialPage is
                        // one of the matching values.
                        int index = TableLoader.reactionOrTutorialPage != 463 && TableLoader.reactionOrTutorialPage != 466 ? 0 : RandomSource.twoFrameCycle << 1;
                        RandomSource.drawSprite(130 + TableLoader.playAreaLeft + index, TableLoader.playAreaTop + 55, 538);
                        int index2 = TableLoader.reactionOrTutorialPage != 462 && TableLoader.reactionOrTutorialPage != 464 ? 0 : RandomSource.twoFrameCycle << 1;
                        RandomSource.drawSprite(140 + TableLoader.playAreaLeft + index2, TableLoader.playAreaTop + 55, 539);
                    }
                    // strainLevel drains by 1 every third frame, down to 0. In subState 0 it pauses
                    // while reactionOrTutorialPage is above 466.
                    if (RandomSource.threeFrameCycle == 0) {
                        if (TableLoader.subState != 0 || TableLoader.reactionOrTutorialPage <= 466) {
                            TableLoader.strainLevel--;
                        }
                        if (TableLoader.strainLevel <= 0) {
                            TableLoader.strainLevel = 0;
                        }
                    }
                    GameBase.updateIdleAnimation();
                    updateFaceOffset();
                    drawPetFace();
                    if (TableLoader.subState == 0) {
                        TableLoader.leftSoftKeyText = 757;
                        TableLoader.rightSoftKeyText = 759;
                    }
                    if (TableLoader.subState > 0 && TableLoader.subState < 10) {
                        TableLoader.rightSoftKeyText = 760;
                    }
                    break;
                }
            case 7:
                {
                    GameBase.drawImage(828, TableLoader.playAreaLeft, TableLoader.playAreaTop, 176, 170);
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1) {
                        switch (TableLoader.subState) {
                            case 0:
                                if (TableLoader.reactionOrTutorialPage == 471) {
                                    // Direction counts 1 to 8 and wraps both ways. Going down from
                                    // 1 gives 8, and going up from 8 gives 1.
                                    if (--TableLoader.actorDirection == 0) {
                                        TableLoader.actorDirection = 8;
                                    }
                                    updatePosition();
                                }
                                if (TableLoader.reactionOrTutorialPage == 472) {
                                    if (++TableLoader.actorDirection == 9) {
                                        TableLoader.actorDirection = 1;
                                    }
                                    updatePosition();
                                }
                                if (TableLoader.reactionOrTutorialPage == 473) {
                                    // Adding or removing 4 flips to the opposite direction on the
                                    // 1 to 8 ring. For example, 2 becomes 6 and 7 becomes 3.
                                    if (TableLoader.actorDirection <= 4) {
                                        TableLoader.actorDirection += 4;
                                    } else {
                                        TableLoader.actorDirection -= 4;
                                    }
                                    updatePosition();
                                }
                                break;
                            case 2:
                                {
                                    updatePosition();
                                    TableLoader.petFace = 2;
                                    if (TableLoader.secondTick == 1) {
                                        spawnSprite();
                                    }
                                    TableLoader.chaserIndex = 0;
                                    while (TableLoader.chaserIndex <= TableLoader.moverCount - 1) {
                                        if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] != 255) {
                                            TableLoader.moverAges[TableLoader.chaserIndex] += TableLoader.secondTick;
                                            // An entry's age saturates at 15, and its speed is
                                            // then set to 7. Steering stops at that point, and
                                            // from then on the entry can leave the field.
                                            if (TableLoader.moverAges[TableLoader.chaserIndex] >= 15) {
                                                TableLoader.moverAges[TableLoader.chaserIndex] = 15;
                                                TableLoader.moverSpeeds[TableLoader.chaserIndex] = 7;
                                            }
                                            if (TableLoader.moverAges[TableLoader.chaserIndex] != 15) {
                                                TableLoader.moverTurnTimers[TableLoader.chaserIndex]++;
                                                // Every 5 frames each young entry turns one step on
                                                // the 1 to 8 ring toward the quadrant holding
                                                // (actorX, actorY). Values wrap between 8 and
                                                // 1. Exact alignment on an axis matches no branch,
                                                // so no turn is made.
                                                if (TableLoader.moverTurnTimers[TableLoader.chaserIndex] >= 5) {
                                                    if (TableLoader.actorY > TableLoader.moverY[TableLoader.chaserIndex] && TableLoader.actorX > TableLoader.moverX[TableLoader.chaserIndex]) {
                                                        if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] != 5) {
                                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] > 5) {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]--;
                                                            } else {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]++;
                                                            }
                                                        }
                                                    } else if (TableLoader.actorY > TableLoader.moverY[TableLoader.chaserIndex] && TableLoader.actorX < TableLoader.moverX[TableLoader.chaserIndex]) {
                                                        if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] != 7) {
                                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] > 7) {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]--;
                                                            } else if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] < 3) {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]--;
                                                                if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] == 0) {
                                                                    TableLoader.moverKindOrDirection[TableLoader.chaserIndex] = 8;
                                                                }
                                                            } else {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]++;
                                                            }
                                                        }
                                                    } else if (TableLoader.actorY < TableLoader.moverY[TableLoader.chaserIndex] && TableLoader.actorX > TableLoader.moverX[TableLoader.chaserIndex]) {
                                                        if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] != 3) {
                                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] < 3) {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]++;
                                                            } else if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] > 7) {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]++;
                                                                if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] == 9) {
                                                                    TableLoader.moverKindOrDirection[TableLoader.chaserIndex] = 1;
                                                                }
                                                            } else {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex]--;
                                                            }
                                                        }
                                                    } else if (TableLoader.actorY < TableLoader.moverY[TableLoader.chaserIndex] && TableLoader.actorX < TableLoader.moverX[TableLoader.chaserIndex] && TableLoader.moverKindOrDirection[TableLoader.chaserIndex] != 1) {
                                                        if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] < 5) {
                                                            TableLoader.moverKindOrDirection[TableLoader.chaserIndex]--;
                                                        } else {
                                                            TableLoader.moverKindOrDirection[TableLoader.chaserIndex]++;
                                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] == 9) {
                                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex] = 1;
                                                            }
                                                        }
                                                    }
                                                    TableLoader.moverTurnTimers[TableLoader.chaserIndex] = 0;
                                                }
                                                // This is a final wrap, so the direction always
                                                // stays within 1 to 8 after steering.
                                                if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] >= 9) {
                                                    TableLoader.moverKindOrDirection[TableLoader.chaserIndex] = 1;
                                                }
                                                if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] <= 0) {
                                                    TableLoader.moverKindOrDirection[TableLoader.chaserIndex] = 8;
                                                }
                                            }
                                            // Directions 1 to 3 move up, 5 to 7 move down, 1, 7
                                            // and 8 move left, and 3 to 5 move right. Directions
                                            // 2, 4, 6 and 8 are pure axis moves, while 1, 3, 5 and
                                            // 7 are diagonals.
                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] <= 3) {
                                                TableLoader.moverY[TableLoader.chaserIndex] -= TableLoader.moverSpeeds[TableLoader.chaserIndex];
                                            }
                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] >= 5 && TableLoader.moverKindOrDirection[TableLoader.chaserIndex] < 8) {
                                                TableLoader.moverY[TableLoader.chaserIndex] += TableLoader.moverSpeeds[TableLoader.chaserIndex];
                                            }
                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] == 1 || TableLoader.moverKindOrDirection[TableLoader.chaserIndex] == 8 || TableLoader.moverKindOrDirection[TableLoader.chaserIndex] == 7) {
                                                TableLoader.moverX[TableLoader.chaserIndex] -= TableLoader.moverSpeeds[TableLoader.chaserIndex];
                                            }
                                            if (TableLoader.moverKindOrDirection[TableLoader.chaserIndex] >= 3 && TableLoader.moverKindOrDirection[TableLoader.chaserIndex] <= 5) {
                                                TableLoader.moverX[TableLoader.chaserIndex] += TableLoader.moverSpeeds[TableLoader.chaserIndex];
                                            }
                                            // Only saturated entries are removed off-screen, using
                                            // a 15-pixel margin. Each removal spawns a replacement
                                            // and adds to moveTick, which later becomes the
                                            // score.
                                            if (TableLoader.moverAges[TableLoader.chaserIndex] == 15 && (TableLoader.moverY[TableLoader.chaserIndex] < -15 || TableLoader.moverY[TableLoader.chaserIndex] > 175
                                                    || TableLoader.moverX[TableLoader.chaserIndex] < -15 || TableLoader.moverX[TableLoader.chaserIndex] > 191)) {
                                                TableLoader.moverKindOrDirection[TableLoader.chaserIndex] = 255;
                                                spawnSprite();
                                                TableLoader.moveTick++;
                                            }
                                        }
                                        TableLoader.chaserIndex++;
                                    }
                                    // Order the live entries by their vertical position
                                    for (int index = 0; index <= TableLoader.moverCount - 2; index++) {
                                        if (TableLoader.moverKindOrDirection[index] != 255) {
                                            for (int index2 = index + 1; index2 <= TableLoader.moverCount - 1; index2++) {
                                                // All six parallel arrays are swapped together so
                                                // each entry's fields stay aligned. Free slots keep
                                                // their place.
                                                if (TableLoader.moverKindOrDirection[index2] != 255 && TableLoader.moverY[index2] < TableLoader.moverY[index]) {
                                                    int temp1 = TableLoader.moverX[index2];
                                                    int temp2 = TableLoader.moverY[index2];
                                                    int temp3 = TableLoader.moverKindOrDirection[index2];
                                                    int temp4 = TableLoader.moverSpeeds[index2];
                                                    int temp5 = TableLoader.moverTurnTimers[index2];
                                                    int temp6 = TableLoader.moverAges[index2];
                                                    TableLoader.moverX[index2] = TableLoader.moverX[index];
                                                    TableLoader.moverY[index2] = TableLoader.moverY[index];
                                                    TableLoader.moverKindOrDirection[index2] = TableLoader.moverKindOrDirection[index];
                                                    TableLoader.moverSpeeds[index2] = TableLoader.moverSpeeds[index];
                                                    TableLoader.moverTurnTimers[index2] = TableLoader.moverTurnTimers[index];
                                                    TableLoader.moverAges[index2] = TableLoader.moverAges[index];
                                                    TableLoader.moverX[index] = temp1;
                                                    TableLoader.moverY[index] = temp2;
                                                    TableLoader.moverKindOrDirection[index] = temp3;
                                                    TableLoader.moverSpeeds[index] = temp4;
                                                    TableLoader.moverTurnTimers[index] = temp5;
                                                    TableLoader.moverAges[index] = temp6;
                                                }
                                            }
                                        }
                                    }
                                    for (int index = 0; index <= TableLoader.moverCount - 1; index++) {
                                        // A hit needs the entry within ±6 horizontally and ±7
                                        // vertically, both inclusive. Every overlapping entry
                                        // repeats the same end-of-round writes, so a second hit in
                                        // one frame changes nothing further. The sound depends on
                                        // whether more than 10 were dodged.
                                        if (TableLoader.moverKindOrDirection[index] != 255 && TableLoader.moverX[index] - 6 <= TableLoader.actorX && TableLoader.moverX[index] + 6 >= TableLoader.actorX
                                                && TableLoader.moverY[index] - 7 <= TableLoader.actorY && TableLoader.moverY[index] + 7 >= TableLoader.actorY) {
                                            TableLoader.strainLevel = 5;
                                            TableLoader.subState = 3;
                                            // The score is copied before the payout, so the prize
                                            // gets computeBonus's stepped part for it as the result
                                            // dialog and stage 26 count it.
                                            TableLoader.gameScore = TableLoader.moveTick;
                                            if (TableLoader.resultDialogOpen == 0) {
                                                accumulateScore();
                                            }
                                            openResultDialog(0, 0, 35);
                                            TableLoader.startDelayTicks = 0;
                                            TableLoader.petFace = 11;
                                            GameBase.playSound(TableLoader.moveTick <= 10 ? 983 : 982);
                                        }
                                    }
                                    if (TableLoader.secondTick == 1) {
                                        // Only frames with secondTick 1 advance reactionTimer and
                                        // gameTimer, so the reaction roll runs at most once every
                                        // three changes.
                                        if (++TableLoader.reactionTimer > 2) {
                                            TableLoader.reactionTimer = 0;
                                            TableLoader.reactionOrTutorialPage = RandomSource.roll(46, 63);
                                        }
                                        TableLoader.gameTimer++;
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    if (TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63) {
                        if (TableLoader.subState == 10 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 4) {
                            TableLoader.resultDialogStep = 1;
                            TableLoader.subState = 11;
                            TableLoader.startDelayTicks -= 4;
                        }
                        if (TableLoader.subState == 11 && (TableLoader.startDelayTicks += TableLoader.secondTick) >= 2) {
                            TableLoader.subState = 2;
                            TableLoader.startDelayTicks = 0;
                            TableLoader.resultDialogOpen = 0;
                        }
                    }
                    GameBase.drawDodgeChasers();
                    GameBase.drawDodgePlayer();
                    GameBase.drawDodgeStatus();
                    GameBase.updateIdleAnimation();
                    updateFaceOffset();
                    drawPetFace();
                    if (TableLoader.subState == 0) {
                        TableLoader.leftSoftKeyText = 757;
                        TableLoader.rightSoftKeyText = 760;
                    }
                    if (TableLoader.subState > 0 && TableLoader.subState < 10) {
                        TableLoader.rightSoftKeyText = 759;
                    }
                    break;
                }
            case 8:
                updateStoryScroll();
                break;
            default:
                break;
        }
        if (TableLoader.resultDialogOpen == 1 && TableLoader.pagerOpen != 1) {
            showResultDialog();
        }
        if (TableLoader.pendingState >= 1) {
            showPendingDialog();
        }
        if (TableLoader.pauseMenuOpen == 1) {
            drawPauseMenu();
        }
        if (TableLoader.alertCode == 20) {
            drawAlert();
        }
        // Fill the borders around the play area
        RandomSource.resetClip(0);
        // The four rectangles cover everything outside the play area, from playAreaLeft to playAreaRight
        // and playAreaTop to playAreaBottom. The clip is reset first so they are not cut by an earlier
        // clip.
        RandomSource.fillRect(0, 0, RandomSource.screenWidth, TableLoader.playAreaTop - 1);
        RandomSource.fillRect(0, TableLoader.playAreaTop, TableLoader.playAreaLeft - 1, TableLoader.playAreaBottom);
        RandomSource.fillRect(TableLoader.playAreaRight, TableLoader.playAreaTop, RandomSource.screenWidth, TableLoader.playAreaBottom);
        RandomSource.fillRect(0, TableLoader.playAreaBottom, RandomSource.screenWidth, RandomSource.screenHeight);
        RandomSource.fontColor = TableLoader.textColor;
        int lineHeight = RandomSource.font.height();
        // leftSoftKeyText and rightSoftKeyText are one-shot labels. They are drawn this frame and reset to -1, so
        // each state must set them again every frame it wants them shown.
        if (TableLoader.leftSoftKeyText != -1) {
            String text = FileStorage.loadText(TableLoader.leftSoftKeyText);
            int textWidth = RandomSource.font.width(text);
            RandomSource.setColor(3);
            // The background box is sized from the font height and the text width so it fits the
            // label exactly. It must be filled before the text is drawn, or it would cover the
            // text.
            RandomSource.fillRect(TableLoader.playAreaLeft, TableLoader.playAreaBottom - lineHeight, TableLoader.playAreaLeft + textWidth - 1, TableLoader.playAreaBottom - 1);
            RandomSource.font.draw(RandomSource.graphics, text, TableLoader.playAreaLeft, TableLoader.playAreaBottom, BOTTOM_LEFT);
            TableLoader.leftSoftKeyText = -1;
        }
        if (TableLoader.rightSoftKeyText != -1) {
            String text = FileStorage.loadText(TableLoader.rightSoftKeyText);
            // The right-hand box is one pixel wider than the text so it ends at playAreaRight - 1. The
            // text is anchored on that same right edge.
            int index = 1 + RandomSource.font.width(text);
            RandomSource.setColor(3);
            RandomSource.fillRect(TableLoader.playAreaRight - index, TableLoader.playAreaBottom - lineHeight, TableLoader.playAreaRight - 1, TableLoader.playAreaBottom - 1);
            RandomSource.font.draw(RandomSource.graphics, text, TableLoader.playAreaRight, TableLoader.playAreaBottom, BOTTOM_RIGHT);
            TableLoader.rightSoftKeyText = -1;
        }
        // -2 in queuedTrack requests a stop. The current track, the queue and the flag are all
        // cleared, so the start block below stays idle this frame.
        if (TableLoader.queuedTrack == -2) {
            MusicPlayer.stop();
            TableLoader.currentTrack = -1;
            TableLoader.queuedTrack = -1;
            TableLoader.trackLoops = false;
        }
        // Start the queued track
        if (TableLoader.queuedTrack != -1 && TableLoader.soundLevel > 0) {
            TableLoader.currentTrack = TableLoader.queuedTrack;
            TableLoader.queuedTrack = -1;
            // trackLoops records whether the playing track is in the flagged set. setAudioSuspended
            // reads it to decide whether to queue that track again.
            TableLoader.trackLoops = TableLoader.currentTrack == 957 || TableLoader.currentTrack == 958 || TableLoader.currentTrack == 959 || TableLoader.currentTrack == 960;
            MusicPlayer track = MusicPlayer.load(TableLoader.currentTrack);
            int tempo = TableLoader.trackLoops ? 200 : 1;
            MusicPlayer.mode = 0;
            MusicPlayer.tempo = tempo;
            MusicPlayer.current = track;
            MusicPlayer.play();
        }
        // play() runs on every updated frame, including frames with no new track, so the current
        // track keeps advancing.
        MusicPlayer.play();
    }

    /**
     * This only acts when the setting actually changes, so repeated calls with the same value do
     * nothing. Suspending stops the player in mode 2.
     */
    static void setAudioSuspended(boolean on) {
        if (SoundSettings.audioSuspended != on) {
            SoundSettings.audioSuspended = on;
            if (on) {
                MusicPlayer.mode = 2;
                MusicPlayer.stop();
                return;
            }
            // Queue the current track again when it was flagged
            if (TableLoader.currentTrack != -1 && TableLoader.trackLoops) {
                TableLoader.queuedTrack = TableLoader.currentTrack;
            }
        }
    }

    /**
     * Per-frame input and stage handler that reads and writes the shared static state in TableLoader,
     * using the key read into RandomSource.keyCode.
     */

    /**
     * Handles one frame of input and always returns 0. The order of the sections matters: the
     * stage check runs first, then the pause-menu check, then mode-specific input or the
     * pending-dialog input. Each section can change state that the next section reads in the same
     * call.
     */
    final int updateGameState() {
        // The stage check runs only while the current stage is not yet marked done (stageDoneFlags entry
        // other than 1). It also needs the entry to be exactly 0 and messagePhase to be outside 0, 1 and
        // 3.
        if (TableLoader.stageDoneFlags[TableLoader.stageIndex] != 1) {
            if (TableLoader.stageDoneFlags[TableLoader.stageIndex] == 0 && TableLoader.messagePhase != 0 && TableLoader.messagePhase != 3 && TableLoader.messagePhase != 1) {
                switch (TableLoader.stageIndex) {
                    case 0:
                        // Stage 0 completes when the summed selector roomMenuColumn + roomMenuOffset reaches
                        // 9 in room state 0. That is the same sum the room-0 menu switch further
                        // down treats as its ninth entry.
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 0 && TableLoader.roomMenuColumn + TableLoader.roomMenuOffset == 9) {
                            // Every stage completion follows the same order. Remember the old
                            // stage in lastStage, mark it done in stageDoneFlags, advance stageIndex,
                            // then set messagePhase to 1. Marking the stage before advancing ensures the
                            // flag lands on the finished stage, not the next one.
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.skyVariant = 3;
                            // Rebuilds the variant table after skyVariant is set, because the table
                            // is derived from the new values.
                            updateDarkness();
                        }
                        break;

                    case 1:
                        // Stage 1 needs only lightOn == 1 and forces roomState back to 0 before
                        // advancing.
                        if (TableLoader.lightOn == 1) {
                            TableLoader.roomState = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                        }
                        break;

                    case 2:
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 1) {
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                        }
                        break;

                    case 3:
                        // Stage 3 completes as soon as any mini-game mode (3 to 7) is active.
                        if (TableLoader.gameMode >= 3 && TableLoader.gameMode <= 7) {
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            // Only entries 3 and 5 of petStats are overwritten here. The other
                            // entries keep their current values.
                            TableLoader.petStats[3] = 1;
                            TableLoader.petStats[5] = 50;
                        }
                        break;

                    case 4:
                        // Stages 4 to 6 never advance stageIndex here. They only bump stageTaskCount
                        // once, guarded by stageTaskCount == 0, when the shop cursor sum menuPage +
                        // listRow hits a stage-specific value (1, 36 or 0) while pendingState is
                        // 23.
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.menuPage + TableLoader.listRow == 1 && TableLoader.stageTaskCount == 0) {
                            TableLoader.stageTaskCount++;
                        }
                        break;

                    case 5:
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.menuPage + TableLoader.listRow == 36 && TableLoader.stageTaskCount == 0) {
                            TableLoader.stageTaskCount++;
                        }
                        break;

                    case 6:
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.menuPage + TableLoader.listRow == 0 && TableLoader.stageTaskCount == 0) {
                            TableLoader.stageTaskCount++;
                        }
                        break;

                    case 7:
                    case 8:
                        // Stages 7 and 8 share one case. The inner checks on stageIndex decide
                        // which item id in the current slot (31 or 19) counts toward stageTaskCount.
                        if (TableLoader.roomState == 4 && (RandomSource.keyCode == 20 || RandomSource.keyCode == 5)) {
                            if (TableLoader.stageIndex == 7 && TableLoader.objectType[TableLoader.currentSlot] == 31) {
                                TableLoader.stageTaskCount++;
                            }

                            if (TableLoader.stageIndex == 8 && TableLoader.objectType[TableLoader.currentSlot] == 19) {
                                TableLoader.stageTaskCount++;
                            }
                        }
                        break;

                    case 9:
                        // Stage 9 completes on room state 9 and resets all six petStats entries to
                        // fixed starting values.
                        if (TableLoader.roomState == 9) {
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 1;
                            TableLoader.petStats[0] = 50;
                            TableLoader.petStats[1] = 68;
                            TableLoader.petStats[2] = 80;
                            TableLoader.petStats[3] = 100;
                            TableLoader.petStats[4] = 70;
                            TableLoader.petStats[5] = 68;
                        }
                        break;

                    case 31:
                        // Stage 31 jumps straight to stage 10 instead of incrementing. It marks
                        // stageDoneFlags like stages 32 and 33, so the phone does not offer it again.
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.menuPage + TableLoader.listRow >= 6 && TableLoader.stageTaskCount == 0) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex = 10;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                        }
                        break;

                    case 32:
                        // Stages 32 and 33 need all of the following: dialog active (resultDialogOpen ==
                        // 1), a specific dialog step in resultDialogStep, a confirm or cancel key, and
                        // gameScore at or above that stage's threshold in stageGoals.
                        if (TableLoader.resultDialogOpen == 1 && TableLoader.resultDialogStep == 47 && (RandomSource.keyCode == 5 || RandomSource.keyCode == 20 || RandomSource.keyCode == 13) && TableLoader.gameScore >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                        }
                        break;

                    case 33:
                        if (TableLoader.resultDialogOpen == 1 && TableLoader.resultDialogStep == 39 && (RandomSource.keyCode == 5 || RandomSource.keyCode == 20 || RandomSource.keyCode == 13) && TableLoader.gameScore >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                            TableLoader.stageTaskCount = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                            TableLoader.messagePhase = 1;
                            TableLoader.messageState = 2;
                            TableLoader.stageDoneFlags[TableLoader.stageIndex] = 1;
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // flag starts true. Each test below can only clear it, so the pause menu opens only when
        // none of the blocking conditions hold.
        boolean flag = true;
        if (TableLoader.gameMode == 6 && TableLoader.subState == 0) {
            flag = false;
        }

        if (TableLoader.endingType != 0) {
            flag = false;
        }

        // offeredQuest above 10 means a stage prompt is pending in room state 2. That prompt must
        // consume the key, not the pause menu.
        if (TableLoader.roomState == 2 && TableLoader.offeredQuest > 10) {
            flag = false;
        }

        // phoneCallState == -1 means no event popup is open. Any other value blocks the pause menu.
        if (TableLoader.phoneCallState != -1) {
            flag = false;
        }

        if (TableLoader.resultDialogOpen == 1 && TableLoader.tutorialState != 1) {
            flag = false;
        }

        // Room state 12 is excluded because its own handler further down treats almost any key as
        // "continue".
        if (flag && TableLoader.roomState != 12) {
            // Opening the pause menu from the main game (mode 2) needs key 13 and no sub-screen.
            // That means room states 1 to 5, 10 and 13 are all excluded, along with any open shop
            // or storage panel or in-game dialog.
            if (TableLoader.gameMode >= 2 && TableLoader.gameMode <= 7 && TableLoader.pendingState == 0 && TableLoader.pauseMenuOpen == 0 && TableLoader.roomMenuOffset != 8 && TableLoader.roomState != 2 && TableLoader.roomState != 1 && TableLoader.roomState != 3
                    && TableLoader.roomState != 4 && TableLoader.roomState != 5 && TableLoader.roomState != 10 && TableLoader.roomState != 13 && TableLoader.fridgePanelOpen != 1 && TableLoader.orderPanelOpen == 0 && TableLoader.tutorialState == 0
                    && RandomSource.keyCode == 13) {
                // Opening the pause menu resets its page (pausePage) and its cursor (pauseCursor) to
                // 0. It then returns at once so no other handler sees this key.
                TableLoader.pauseMenuOpen = 1;
                TableLoader.pausePage = 0;
                TableLoader.pauseCursor = 0;
                GameBase.stopSound();
                return 0;
            }
            // Mini-game modes 3 to 7 can open the pause menu with key 13 under fewer conditions
            // than mode 2: it only needs no menu already open and no pending dialog.
            if (TableLoader.gameMode >= 3 && TableLoader.gameMode <= 7 && TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState == 0 && RandomSource.keyCode == 13) {
                TableLoader.pauseMenuOpen = 1;
                TableLoader.pausePage = 0;
                TableLoader.pauseCursor = 0;
                GameBase.stopSound();
                return 0;
            }
        }

        // The mode handlers run only when no dialog is pending and the pause menu is closed.
        // Otherwise the else branch at the bottom handles the key.
        if (TableLoader.pendingState == 0 && TableLoader.pauseMenuOpen == 0) {
            l2: switch (TableLoader.gameMode) {
                case 0:
                    // Mode 0 intro: at step 3 the player picks sound on (key 20 or 5, soundLevel =
                    // 2) or off (key 13). Either choice moves to step 4.
                    if (TableLoader.introStep == 3) {
                        if (RandomSource.keyCode == 20 || RandomSource.keyCode == 5) {
                            TableLoader.introStep++;
                            TableLoader.soundLevel = 2;
                            GameBase.playSound(957);
                        }

                        if (RandomSource.keyCode == 13) {
                            TableLoader.introStep++;
                            TableLoader.soundLevel = 0;
                        }
                        break;
                    }
                    // Any key from 1 to 22 either leaves the intro at step 4 (gameMode becomes 1)
                    // or sets introTimer to 25.
                    if (RandomSource.keyCode >= 1 && RandomSource.keyCode <= 22) {
                        if (TableLoader.introStep == 4) {
                            TableLoader.gameMode++;
                            break;
                        }
                        TableLoader.introTimer = 25;
                    }
                    break;

                case 1:
                    // Mode 1 with pagerOpen == 1 is a secondary screen driven by GameBase.cursor.
                    // The cursor wraps within 0 to cursorLimit - 1 in both directions.
                    if (TableLoader.pagerOpen == 1) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                if (--GameBase.cursor < 0) {
                                    GameBase.cursor = GameBase.cursorLimit - 1;
                                }
                                break l2;

                            case 5:
                            case 20:
                                // Only on sub-page 7 does confirm also hand linkUrl to the
                                // platform. If the platform call throws, that is ignored and the
                                // menu still closes.
                                if (TableLoader.menuPage == 7) {
                                    try {
                                        if (((MIDlet) AppHost.midlet).platformRequest(TableLoader.linkUrl)) {
                                            // A true return from platformRequest means the
                                            // platform asks the MIDlet to exit before the request
                                            // can be served, so the exit code is set.
                                            AppHost.exitCode = 3;
                                        }
                                    } catch (Exception e2) {
                                    }
                                }

                                // The main menu has 6 entries (0 to 5) when linkUrl is set and 5
                                // otherwise. menuLastEntry holds the highest cursor index.
                                TableLoader.menuLastEntry = TableLoader.linkUrl != null ? 5 : 4;
                                TableLoader.menuPage = 0;
                                TableLoader.pagerOpen = 0;
                                break l2;

                            case 6:
                            case 17:
                                if (++GameBase.cursor >= GameBase.cursorLimit) {
                                    GameBase.cursor = 0;
                                }
                                break l2;

                            case 13:
                                TableLoader.menuLastEntry = TableLoader.linkUrl != null ? 5 : 4;
                                TableLoader.menuPage = 0;
                                TableLoader.pagerOpen = 0;
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    switch (RandomSource.keyCode) {
                        case 2:
                        case 18:
                            // Moving the cursor up from 0 wraps to menuLastEntry, the last valid
                            // entry. Moving down (keys 8 and 19) wraps back to 0.
                            if (--TableLoader.menuCursor < 0) {
                                TableLoader.menuCursor = TableLoader.menuLastEntry;
                            }
                            break l2;

                        case 5:
                        case 20:
                            // On the top page (menuPage == 0) the cursor index is remapped when
                            // the extra linkUrl entry is present. Cursor 4 maps to action 5, and
                            // cursor 5 maps back to action 4. Without linkUrl, cursor 4 is action
                            // 4 directly.
                            if (TableLoader.menuPage == 0) {
                                int i = TableLoader.menuCursor;
                                if (TableLoader.linkUrl != null) {
                                    if (TableLoader.menuCursor == 4) {
                                        i = 5;
                                    } else if (TableLoader.menuCursor > 3) {
                                        i--;
                                    }
                                }

                                switch (i) {
                                    case 0:
                                        // Action 0 opens a two-entry submenu (menuLastEntry = 1). When
                                        // hasSavedGame is non-zero the cursor starts on the second
                                        // entry.
                                        TableLoader.menuLastEntry = 1;
                                        TableLoader.menuPage = 1;
                                        TableLoader.menuCursor = 0;
                                        if (TableLoader.hasSavedGame != 0) {
                                            TableLoader.menuCursor = 1;
                                        }
                                        break l2;

                                    case 1:
                                        TableLoader.menuLastEntry = 1;
                                        TableLoader.menuPage = 2;
                                        TableLoader.menuCursor = 0;
                                        break l2;

                                    case 2:
                                        TableLoader.menuLastEntry = 1;
                                        GameBase.showMessage(888);
                                        break l2;

                                    case 3:
                                        TableLoader.menuLastEntry = 1;
                                        GameBase.showMessage(875);
                                        break l2;

                                    case 4:
                                        TableLoader.menuPage = 5;
                                        break l2;

                                    case 5:
                                        // Action 5 hands linkUrl to the platform. menuPage
                                        // becomes 6 only if the platform needs the MIDlet to exit
                                        // first.
                                        try {
                                            if (((MIDlet) AppHost.midlet).platformRequest(TableLoader.linkUrl)) {
                                                TableLoader.menuPage = 6;
                                            }
                                        } catch (Exception ex) {
                                        }
                                        break l2;

                                    default:
                                        break l2;
                                }
                            }
                            // Settings page: entry 0 cycles gameSpeed through 0, 1, 2 and entry
                            // 1 cycles the sound level soundLevel through 0 to 3. Each change is
                            // saved at once.
                            if (TableLoader.menuPage == 2) {
                                switch (TableLoader.menuCursor) {
                                    case 0:
                                        if (++TableLoader.gameSpeed >= 3) {
                                            TableLoader.gameSpeed = 0;
                                        }
                                        saveSettings();
                                        break l2;

                                    case 1:
                                        if (++TableLoader.soundLevel >= 4) {
                                            TableLoader.soundLevel = 0;
                                        }
                                        // Level 0 stops playback. Any other level plays a sample
                                        // so the player hears the change.
                                        if (TableLoader.soundLevel > 0) {
                                            GameBase.playSound(964);
                                        } else {
                                            GameBase.stopSound();
                                        }
                                        saveSettings();
                                        break l2;

                                    default:
                                        break l2;
                                }
                            }
                            if (TableLoader.menuPage == 1) {
                                switch (TableLoader.menuCursor) {
                                    case 0:
                                        // With hasSavedGame set, a confirmation dialog (pendingState
                                        // 15) comes first. Otherwise the new game starts at once
                                        // in mode 8.
                                        if (TableLoader.hasSavedGame != 0) {
                                            TableLoader.pendingState = 15;
                                            TableLoader.dialogChoice = 0;
                                        } else {
                                            GameBase.playSound(958);
                                            resetPlayerPosition();
                                            TableLoader.gameMode = 8;
                                            TableLoader.storyStep = -1;
                                        }
                                        TableLoader.petAgeDays = 1;
                                        break l2;

                                    case 1:
                                        // Loading a saved game is only possible with hasSavedGame
                                        // set. Otherwise pendingState 7 shows instead.
                                        if (TableLoader.hasSavedGame != 0) {
                                            // Order matters: reset first, then load over the reset
                                            // state, then snapshot the loaded values as the start
                                            // stats.
                                            resetGameState();
                                            loadGame();
                                            syncLastSecond();
                                            // pendingState 66 set by the load blocks entering the
                                            // main mode. Everything below is skipped.
                                            if (TableLoader.pendingState != 66) {
                                                TableLoader.gameMode = 2;
                                                // When petMode is exactly 7, alertCode is seeded
                                                // from outingEvent and the alert effects are applied
                                                // before petMode is cleared below.
                                                if (TableLoader.petMode == 7) {
                                                    TableLoader.alertTimer = 0;
                                                    TableLoader.alertCode = TableLoader.outingEvent;
                                                    applyAlertEffects();
                                                }

                                                // petMode values up to 7 are reset to 0. Higher
                                                // values keep their value and only move the player
                                                // to the fixed spot (157, 145).
                                                if (TableLoader.petMode <= 7) {
                                                    TableLoader.petMode = 0;
                                                    // A clockHour from 22 up, or at most 6, starts a
                                                    // timed event. This is the same wrap-around range
                                                    // test used on clockTime[0] further down.
                                                    if (TableLoader.clockHour >= 22 || TableLoader.clockHour <= 6) {
                                                        TableLoader.lowestStat = 1;
                                                        GameBase.targetNeedObject();
                                                        if (TableLoader.petMode == 1) {
                                                            TableLoader.petFace = 8;
                                                            TableLoader.actionFrame = 0;
                                                            TableLoader.actionPose = -1;
                                                            TableLoader.modeSwitchSeconds = 5;
                                                            TableLoader.modeSeconds = 0;
                                                        } else {
                                                            TableLoader.actionPose = -1;
                                                            TableLoader.petMode = 4;
                                                            TableLoader.actionSlot = TableLoader.petTarget;
                                                            // The position is set 3 and 16 units away from the
                                                            // target slot before planPathToTarget, then snapped
                                                            // back to the slot's exact coordinates.
                                                            TableLoader.petX = TableLoader.objectX[TableLoader.petTarget] + 3;
                                                            TableLoader.petY = TableLoader.objectY[TableLoader.petTarget] + 16;
                                                            planPathToTarget();
                                                            TableLoader.petX = TableLoader.objectX[TableLoader.petTarget];
                                                            TableLoader.petY = TableLoader.objectY[TableLoader.petTarget];
                                                            TableLoader.actionFrame = 6;
                                                        }

                                                        TableLoader.greetingStep = 4;
                                                        TableLoader.greetingSlot = RandomSource.roll(53, 56);
                                                    }
                                                } else {
                                                    TableLoader.petX = 157;
                                                    TableLoader.petY = 145;
                                                    TableLoader.homeTimers[5] = 0;
                                                }

                                                // Saved items in state 2 are reset to state 1 on
                                                // load. Slots with id 255 are empty and are skipped.
                                                for (int j = 0; j < TableLoader.objectCount; j++) {
                                                    if (TableLoader.objectType[j] != 255 && TableLoader.objectActive[j] == 2) {
                                                        TableLoader.objectActive[j] = 1;
                                                    }
                                                }

                                                // currentDate is reshuffled and then read as the end
                                                // date, so the day count below changes on each load.
                                                RandomSource.readDate(TableLoader.currentDate);
                                                int[] startDate = TableLoader.birthDate;
                                                int[] endDate = TableLoader.currentDate;
                                                // Days between the two dates, counting 30-day months and 365-day years
                                                int yearDays = 0;
                                                // Dates are {year, month, day}. Example: start {1,
                                                // 3, 10} and end {1, 5, 4} gives 30 - 10 + 4 + (5 -
                                                // 3 - 1) * 30 = 54.
                                                int days;
                                                if (startDate[0] == endDate[0]) {
                                                    if (startDate[1] == endDate[1]) {
                                                        // Same month counts both end days. For example, day
                                                        // 5 to day 7 gives 3.
                                                        days = endDate[2] - startDate[2] + 1;
                                                    } else if (endDate[1] - startDate[1] > 1) {
                                                        days = 30 - startDate[2] + endDate[2] + (endDate[1] - startDate[1] - 1) * 30;
                                                    } else {
                                                        days = 30 - startDate[2] + endDate[2];
                                                    }
                                                } else {
                                                    if (endDate[0] - startDate[0] > 1) {
                                                        // Whole years in between add 365 days each.
                                                        yearDays = (endDate[0] - startDate[0] - 1) * 365;
                                                    }
                                                    // Different years: the days left in the start year
                                                    // plus the days into the end year. For example, {1,
                                                    // 12, 30} to {2, 1, 1} gives 365 - 360 + 1 = 6.
                                                    days = yearDays + (365 - ((startDate[1] - 1) * 30 + startDate[2])
                                                            + ((endDate[1] - 1) * 30 + endDate[2]));
                                                }
                                                TableLoader.petAgeDays = days;
                                                GameBase.refreshFridgeCells();
                                                updateDarkness();
                                                GameBase.stopSound();
                                                // clockTime[0] values 7 and 8 use the ones digit of
                                                // greetingsShown, 12 uses the tens digit and 18 uses the
                                                // hundreds digit. Each event fires once, while its
                                                // digit is still 0, and then bumps that digit.
                                                // Values from 20 up, or at most 6, fire every load
                                                // and leave greetingsShown unchanged.
                                                if (TableLoader.clockTime[0] != 7 && TableLoader.clockTime[0] != 8) {
                                                    if (TableLoader.clockTime[0] == 12) {
                                                        if (TableLoader.greetingsShown / 10 % 10 == 0) {
                                                            TableLoader.greetingStep = 4;
                                                            TableLoader.greetingSlot = RandomSource.roll(47, 50);
                                                            TableLoader.greetingsShown += 10;
                                                        }
                                                    } else if (TableLoader.clockTime[0] == 18) {
                                                        if (TableLoader.greetingsShown / 100 % 10 == 0) {
                                                            TableLoader.greetingStep = 4;
                                                            TableLoader.greetingSlot = RandomSource.roll(50, 53);
                                                            TableLoader.greetingsShown += 100;
                                                        }
                                                    } else if (TableLoader.clockTime[0] >= 20 || TableLoader.clockTime[0] <= 6) {
                                                        TableLoader.greetingStep = 4;
                                                        TableLoader.greetingSlot = RandomSource.roll(53, 56);
                                                    }
                                                } else if (TableLoader.greetingsShown % 10 == 0) {
                                                    TableLoader.greetingStep = 4;
                                                    TableLoader.greetingSlot = RandomSource.roll(44, 47);
                                                    TableLoader.greetingsShown++;
                                                }

                                                // Rebuild the ownership flags from the loaded slots.
                                                // They are not saved separately, so skipping this
                                                // would leave stale flags; those of a game played
                                                // before in this run are cleared first.
                                                TableLoader.burglarGuardPlaced = TableLoader.ownsRunnerItem = TableLoader.ownsPhone = TableLoader.ownsTugItem = TableLoader.ownsDodgeItem = 0;
                                                for (int l = 0; l < TableLoader.objectCount; l++) {
                                                    if (TableLoader.objectType[l] == 32 && TableLoader.objectActive[l] == 1) {
                                                        TableLoader.burglarGuardPlaced = 1;
                                                    }

                                                    if (TableLoader.objectType[l] == 35) {
                                                        TableLoader.ownsRunnerItem = 1;
                                                    }

                                                    if (TableLoader.objectType[l] == 33) {
                                                        TableLoader.ownsPhone = 1;
                                                    }

                                                    if (TableLoader.objectType[l] == 40) {
                                                        TableLoader.ownsTugItem = 1;
                                                    }

                                                    if (TableLoader.objectType[l] == 34) {
                                                        TableLoader.ownsDodgeItem = 1;
                                                    }

                                                    // From stage 10 on, placed items with ids 0 to 5 are
                                                    // removed from the board on load.
                                                    if (TableLoader.stageIndex >= 10 && TableLoader.objectType[l] <= 5 && TableLoader.objectActive[l] >= 1) {
                                                        TableLoader.objectType[l] = 255;
                                                        TableLoader.objectActive[l] = 0;
                                                    }
                                                }
                                                // Scans stop at the first 255, so the removed food
                                                // must leave no gap before the items after it.
                                                GameBase.packList();
                                                scanBonusItems();
                                                // Reaching a score target zeroes the matching price
                                                // entry in itemUnlockRanks, which unlocks the item.
                                                if (TableLoader.bestScores[0] >= TableLoader.scoreStepB) {
                                                    TableLoader.itemUnlockRanks[37] = 0;
                                                }
                                                if (TableLoader.bestScores[1] >= TableLoader.scoreStepC) {
                                                    TableLoader.itemUnlockRanks[38] = 0;
                                                }
                                                // bandProgress is the position within the current score
                                                // band, measured in 50ths of the band width. For
                                                // example, a band of 0 to 100000 with money +
                                                // savings at 30000 gives 30000 / 2000 = 15. A band
                                                // narrower than 50 would make the divisor 0.
                                                TableLoader.bandProgress = (TableLoader.money + TableLoader.savings - TableLoader.scoreRanges[TableLoader.wealthBand])
                                                        / ((TableLoader.scoreRanges[TableLoader.wealthBand + 1] - TableLoader.scoreRanges[TableLoader.wealthBand]) / 50);
                                            }
                                            break l2;
                                        }
                                        TableLoader.pendingState = 7;
                                        break l2;

                                    default:
                                        break l2;
                                }
                            }
                            // Any confirm that no sub-page handled exits the application.
                            AppHost.exitCode = 3;
                            break l2;

                        case 8:
                        case 19:
                            if (++TableLoader.menuCursor > TableLoader.menuLastEntry) {
                                TableLoader.menuCursor = 0;
                            }
                            break l2;

                        case 13:
                            // Back (key 13) from a sub-page returns to the top page and puts the
                            // cursor back on the entry that opened it. That is entry 1 for
                            // settings and the last entry for page 5.
                            if (TableLoader.pendingState != 7 && TableLoader.menuPage != 0) {
                                TableLoader.menuLastEntry = TableLoader.linkUrl != null ? 5 : 4;
                                TableLoader.menuCursor = 0;
                                if (TableLoader.menuPage == 2) {
                                    TableLoader.menuCursor = 1;
                                    GameBase.playSound(957);
                                }
                                if (TableLoader.menuPage == 5) {
                                    TableLoader.menuCursor = TableLoader.linkUrl != null ? 5 : 4;
                                }
                                if (TableLoader.menuPage == 6) {
                                    try {
                                        ((MIDlet) AppHost.midlet).platformRequest(null);
                                    } catch (Exception ex) {
                                    }
                                    TableLoader.menuCursor = 4;
                                }
                                TableLoader.menuPage = 0;
                            }
                            break l2;

                        default:
                            break l2;
                    }

                case 2:
                    // A non-zero tutorialState means an in-game prompt has the input. States 1 to 3
                    // form a small sequence. Confirm adds 5 to resultDialogStep, and reaching 30 is
                    // turned into key 13 so the same frame closes the prompt.
                    if (TableLoader.tutorialState >= 1) {
                        if (TableLoader.tutorialState == 3) {
                            if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                                break;
                            }
                            TableLoader.messageState = 1;
                            TableLoader.resultDialogStep = 112;
                            TableLoader.tutorialState = 0;
                            TableLoader.petMode = 0;
                            TableLoader.resultDialogOpen = 0;
                            break;
                        }
                        if (RandomSource.keyCode == 20 || RandomSource.keyCode == 5) {
                            if (TableLoader.tutorialState == 1) {
                                TableLoader.resultDialogStep += 5;
                            }
                            if (TableLoader.resultDialogStep >= 30) {
                                // keyCode is overwritten here on purpose, so the key-13 branch
                                // just below runs in this same frame.
                                RandomSource.keyCode = 13;
                            }
                            if (TableLoader.tutorialState == 2) {
                                TableLoader.tutorialState = 0;
                            }
                        }

                        if (RandomSource.keyCode == 13) {
                            if (TableLoader.tutorialState == 2) {
                                TableLoader.tutorialState = 0;
                                break;
                            }
                            if (TableLoader.tutorialState == 1) {
                                TableLoader.tutorialState = 3;
                                TableLoader.resultDialogStep = 1;
                            }
                        }
                        break;
                    }
                    switch (TableLoader.roomState) {
                        case 0:
                            // burglarNotice and then bandUpNotice are notices that take the input until
                            // they are closed with confirm.
                            if (TableLoader.burglarNotice != 0) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        TableLoader.burglarNotice = 0;
                                        break l2;
                                    default:
                                        break l2;
                                }
                            }
                            if (TableLoader.bandUpNotice == 1) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        TableLoader.bandUpNotice = 0;
                                        break l2;
                                    default:
                                        break l2;
                                }
                            }
                            if (TableLoader.resultDialogOpen != 1) {
                                if (TableLoader.alertCode == -1) {
                                    if (TableLoader.phoneCallState == -1) {
                                        // With cheatEnabled set, key 1 adds 50000 to money.
                                        if (TableLoader.cheatEnabled && RandomSource.keyCode == 1) {
                                            TableLoader.money += 50000;
                                        }

                                        switch (RandomSource.keyCode) {
                                            case 2:
                                            case 18:
                                                if (TableLoader.fridgePanelOpen == 1 && TableLoader.fridgeSize == 2) {
                                                    // In the 9-cell grid (fridgeSize == 2) up and down
                                                    // move by a row of 3. A move that would leave the
                                                    // grid is undone instead of wrapped.
                                                    if ((TableLoader.panelCursor -= 3) < 0) {
                                                        TableLoader.panelCursor += 3;
                                                    }
                                                } else {
                                                    // Outside the grid, up and down toggle popupCursor
                                                    // between 0 and 1.
                                                    TableLoader.popupCursor = ++TableLoader.popupCursor % 2;
                                                }
                                                GameBase.playSound(968);
                                                break l2;

                                            case 4:
                                            case 16:
                                                if (TableLoader.orderPanelOpen == 1) {
                                                    // The shop panel (orderPanelOpen) has 3 entries and
                                                    // wraps. The storage panel has 3 entries when
                                                    // fridgeSize is 1 and 9 otherwise.
                                                    if (--TableLoader.panelCursor < 0) {
                                                        TableLoader.panelCursor = 2;
                                                    }
                                                } else if (TableLoader.fridgePanelOpen == 1) {
                                                    TableLoader.panelCursor--;
                                                    if (TableLoader.fridgeSize == 1) {
                                                        if (TableLoader.panelCursor < 0) {
                                                            TableLoader.panelCursor = 2;
                                                        }
                                                    } else if (TableLoader.panelCursor < 0) {
                                                        TableLoader.panelCursor = 8;
                                                    }
                                                } else {
                                                    // The main menu cursor is split across two counters.
                                                    // roomMenuColumn is the column (0 to 3) and roomMenuOffset is
                                                    // the offset (0 to 6), and their sum picks the
                                                    // action in the switch below. Stepping left past
                                                    // column 0 moves the offset down first. From 0, 0 it
                                                    // wraps to 3, 6.
                                                    TableLoader.roomMenuColumn--;
                                                    if (TableLoader.roomMenuOffset > 0 && TableLoader.roomMenuColumn == -1) {
                                                        TableLoader.roomMenuOffset--;
                                                        if (TableLoader.roomMenuColumn < 0) {
                                                            TableLoader.roomMenuColumn = 0;
                                                        }
                                                    } else if (TableLoader.roomMenuColumn < 0) {
                                                        TableLoader.roomMenuColumn = 3;
                                                        TableLoader.roomMenuOffset = 6;
                                                    }

                                                    TableLoader.popupOpen = 0;
                                                }

                                                GameBase.playSound(968);
                                                break l2;

                                            case 5:
                                            case 20:
                                                // While a stage message is showing, confirm only
                                                // acknowledges it: messagePhase moves from 1 to 3, 2 to 4,
                                                // 5 to 7 or 6 to 8. The menu action is not run.
                                                if (TableLoader.messagePhase == 1) {
                                                    TableLoader.messagePhase = 3;
                                                    TableLoader.messageState = 1;
                                                    grantStageReward();
                                                    TableLoader.messageTimer = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.messagePhase == 2) {
                                                    TableLoader.messagePhase = 4;
                                                    TableLoader.messageState = 1;
                                                    TableLoader.messageTimer = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.messagePhase == 5) {
                                                    TableLoader.messagePhase = 7;
                                                    TableLoader.messageState = 1;
                                                    TableLoader.messageTimer = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.messagePhase == 6) {
                                                    TableLoader.messagePhase = 8;
                                                    TableLoader.messageState = 1;
                                                    TableLoader.messageTimer = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.roomState == 0) {
                                                    // petTarget values 247, 248, 254 and 255 mean the
                                                    // player is not at a slot. 248 and 254 send them
                                                    // back to the fixed spot (157, 145), and 247 and 255
                                                    // do nothing.
                                                    if (TableLoader.petTarget == 248) {
                                                        TableLoader.petX = 157;
                                                        TableLoader.petY = 145;
                                                        TableLoader.petDirection = 3;
                                                    } else if (TableLoader.petTarget != 247) {
                                                        if (TableLoader.petTarget == 254) {
                                                            TableLoader.petX = 157;
                                                            TableLoader.petY = 145;
                                                            TableLoader.petDirection = 3;
                                                        } else if (TableLoader.petTarget != 255) {
                                                            if (TableLoader.orderPanelOpen == 1) {
                                                                // An entry is bought only when money is strictly
                                                                // greater than its price in itemPrices, from entry 42
                                                                // on. Otherwise pendingState 35 shows.
                                                                if (TableLoader.itemPrices[42 + TableLoader.panelCursor] < TableLoader.money) {
                                                                    TableLoader.visitState = 1;
                                                                    TableLoader.orderPanelOpen = 0;
                                                                    TableLoader.counterBz = 1;
                                                                    TableLoader.walkerX = 167;
                                                                    TableLoader.walkerY = 126;
                                                                    GameBase.playSound(961);
                                                                } else {
                                                                    TableLoader.pendingState = 35;
                                                                }
                                                            } else if (TableLoader.fridgePanelOpen == 1) {
                                                                // Taking an item out of storage places it at (47,
                                                                // 154) and frees the storage cell by setting it to
                                                                // 255.
                                                                if (TableLoader.fridgeCells[TableLoader.panelCursor] != 255) {
                                                                    TableLoader.objectActive[TableLoader.fridgeCells[TableLoader.panelCursor]] = 1;
                                                                    TableLoader.objectX[TableLoader.fridgeCells[TableLoader.panelCursor]] = 47;
                                                                    TableLoader.objectY[TableLoader.fridgeCells[TableLoader.panelCursor]] = 154;
                                                                    TableLoader.fridgeCells[TableLoader.panelCursor] = 255;
                                                                    if (TableLoader.petMode != 4 && (TableLoader.lowestStat == 0 || TableLoader.lowestStat == 3)) {
                                                                        TableLoader.petMode = 3;
                                                                        GameBase.targetNeedObject();
                                                                    }
                                                                }
                                                            } else if (TableLoader.popupOpen == 1) {
                                                                if (TableLoader.popupCursor == 0) {
                                                                    TableLoader.roomState = 1;
                                                                    GameBase.playSound(964);
                                                                } else if (TableLoader.popupCursor == 1) {
                                                                    if (TableLoader.placedBonusItem >= 1) {
                                                                        TableLoader.roomState = 10;
                                                                        TableLoader.menuPage = 0;
                                                                    } else {
                                                                        TableLoader.pendingState = 9;
                                                                    }
                                                                }

                                                                TableLoader.popupOpen = 0;
                                                            } else {
                                                                // The action is picked by roomMenuColumn + roomMenuOffset,
                                                                // which runs from 0 to 9.
                                                                switch (TableLoader.roomMenuColumn + TableLoader.roomMenuOffset) {
                                                                    case 0:
                                                                        // Most actions need petMode below 6. At 6 or more,
                                                                        // pendingState 31 shows instead.
                                                                        if (TableLoader.petMode < 6) {
                                                                            TableLoader.roomState = 12;
                                                                            if (TableLoader.messagePhase == 1) {
                                                                                grantStageReward();
                                                                            }
                                                                            GameBase.playSound(965);
                                                                            if (TableLoader.stageDoneFlags[TableLoader.stageIndex] == 1 && ++TableLoader.finishedStageText >= 5) {
                                                                                TableLoader.finishedStageText = 0;
                                                                            }
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 31;
                                                                        break;

                                                                    case 1:
                                                                        if (TableLoader.petMode < 6) {
                                                                            // Action 1 on stage 22 with visitState set sends the
                                                                            // pet to meet the visitor.
                                                                            if (TableLoader.stageIndex == 22 && TableLoader.visitState >= 1) {
                                                                                TableLoader.popupOpen = 0;
                                                                                walkToVisitor();
                                                                                TableLoader.pendingState = 37;
                                                                                break;
                                                                            }
                                                                            TableLoader.actorDirection = 0;
                                                                            if (TableLoader.petMode != 4) {
                                                                                TableLoader.petMode = 3;
                                                                                TableLoader.petTargetX = 157;
                                                                                TableLoader.petTargetY = 145;
                                                                                TableLoader.petTarget = 254;
                                                                                break;
                                                                            }
                                                                            TableLoader.pendingState = 37;
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 31;
                                                                        break;

                                                                    case 2:
                                                                        GameBase.playSound(961);
                                                                        TableLoader.categoryCursor = 0;
                                                                        TableLoader.listRow = 0;
                                                                        TableLoader.listScroll = 0;
                                                                        TableLoader.nameScrollTimer = -20;
                                                                        TableLoader.roomState = 2;
                                                                        if (++TableLoader.shopGreeting >= 15) {
                                                                            TableLoader.shopGreeting = 0;
                                                                        }

                                                                        TableLoader.statBarIndex = 4;
                                                                        TableLoader.chanceRoll = RandomSource.roll(0, 10);
                                                                        // statBarStart is half of petStats[4], using integer
                                                                        // division. For example, 75 gives 37.
                                                                        TableLoader.statBarStart = TableLoader.petStats[TableLoader.statBarIndex] * 50 / 100;
                                                                        // The random event needs all four: money above
                                                                        // 200000, chanceRoll == 0, bonusItemsWon[5] not yet
                                                                        // used, and a coin flip.
                                                                        if (TableLoader.money > 200000 && TableLoader.chanceRoll == 0 && TableLoader.bonusItemsWon[5] == 0
                                                                                && RandomSource.roll(0, 1) == 0) {
                                                                            openResultDialog(0, 1, 80);
                                                                        }

                                                                        TableLoader.counterAH = 0;
                                                                        break;

                                                                    case 3:
                                                                        TableLoader.roomState = 3;
                                                                        TableLoader.categoryCursor = 1;
                                                                        TableLoader.listRow = 0;
                                                                        TableLoader.listScroll = 0;
                                                                        TableLoader.actorY = 25;
                                                                        TableLoader.actorDirection = 2;
                                                                        TableLoader.counterAH = 0;
                                                                        GameBase.playSound(961);
                                                                        break;

                                                                    case 4:
                                                                        if (TableLoader.petMode != 4) {
                                                                            if (TableLoader.petMode < 6) {
                                                                                TableLoader.pendingState = 1;
                                                                                TableLoader.dialogChoice = 0;
                                                                                TableLoader.petMode = 5;
                                                                            } else {
                                                                                TableLoader.pendingState = 31;
                                                                            }
                                                                        } else {
                                                                            TableLoader.pendingState = 37;
                                                                        }
                                                                        GameBase.playSound(965);
                                                                        break;

                                                                    case 5:
                                                                        if (TableLoader.ownsPhone > 0) {
                                                                            if (TableLoader.visitState == 0) {
                                                                                GameBase.playSound(967);
                                                                                TableLoader.counterCB = 0;
                                                                                TableLoader.orderPanelOpen = 1;
                                                                                TableLoader.panelCursor = 0;
                                                                                if (TableLoader.stageIndex == 22) {
                                                                                    walkToVisitor();
                                                                                }
                                                                            }
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 5;
                                                                        break;

                                                                    case 6:
                                                                        if (TableLoader.fridgeSize > 0) {
                                                                            GameBase.playSound(966);
                                                                            TableLoader.fridgePanelOpen = 1;
                                                                            TableLoader.panelCursor = 0;
                                                                            GameBase.refreshFridgeCells();
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 3;
                                                                        break;

                                                                    case 7:
                                                                        TableLoader.roomState = 13;
                                                                        GameBase.playSound(964);
                                                                        break;

                                                                    case 8:
                                                                        TableLoader.popupOpen = 1;
                                                                        TableLoader.popupCursor = 0;
                                                                        // The popup is placed at 62 + 30 * column. For
                                                                        // example, column 2 gives x = 122.
                                                                        TableLoader.popupX = 62 + 30 * TableLoader.roomMenuColumn;
                                                                        TableLoader.popupY = 165;
                                                                        GameBase.playSound(964);
                                                                        break;

                                                                    case 9:
                                                                        GameBase.playSound(968);
                                                                        // lightOn toggles between 0 and 1. Stage 1 above
                                                                        // waits for it to be 1.
                                                                        TableLoader.lightOn++;
                                                                        TableLoader.counterAL = 0;
                                                                        if (TableLoader.lightOn > 1) {
                                                                            TableLoader.lightOn = 0;
                                                                        }
                                                                        updateDarkness();
                                                                        break;

                                                                    default:
                                                                        break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                break l2;

                                            case 6:
                                            case 17:
                                                if (TableLoader.orderPanelOpen == 1) {
                                                    // Right moves forward through the same panels, with
                                                    // the same sizes and wrap rules as left.
                                                    TableLoader.panelCursor = (TableLoader.panelCursor + 1) % 3;
                                                } else if (TableLoader.fridgePanelOpen == 1) {
                                                    TableLoader.panelCursor++;
                                                    if (TableLoader.fridgeSize == 1) {
                                                        if (TableLoader.panelCursor > 2) {
                                                            TableLoader.panelCursor = 0;
                                                        }
                                                    } else if (TableLoader.panelCursor > 8) {
                                                        TableLoader.panelCursor = 0;
                                                    }
                                                } else {
                                                    TableLoader.roomMenuColumn++;
                                                    // Stepping right past column 3 raises the offset, up
                                                    // to 6. After that it wraps to 0, 0.
                                                    if (TableLoader.roomMenuOffset < 6 && TableLoader.roomMenuColumn == 4) {
                                                        TableLoader.roomMenuOffset++;
                                                        if (TableLoader.roomMenuColumn > 3) {
                                                            TableLoader.roomMenuColumn = 3;
                                                        }
                                                    } else if (TableLoader.roomMenuColumn > 3) {
                                                        TableLoader.roomMenuColumn = 0;
                                                        TableLoader.roomMenuOffset = 0;
                                                    }

                                                    TableLoader.popupOpen = 0;
                                                }
                                                GameBase.playSound(968);
                                                break l2;

                                            case 8:
                                            case 19:
                                                if (TableLoader.fridgePanelOpen == 1 && TableLoader.fridgeSize == 2) {
                                                    if ((TableLoader.panelCursor += 3) > 8) {
                                                        TableLoader.panelCursor -= 3;
                                                    }
                                                } else {
                                                    TableLoader.popupCursor = ++TableLoader.popupCursor % 2;
                                                }

                                                GameBase.playSound(968);
                                                break l2;

                                            case 10:
                                                if (TableLoader.tutorialState == 0 && TableLoader.orderPanelOpen == 0 && TableLoader.fridgePanelOpen == 0) {
                                                    TableLoader.roomState = 13;
                                                    GameBase.playSound(964);
                                                }
                                                break l2;

                                            case 11:
                                                if (TableLoader.orderPanelOpen == 0 && TableLoader.fridgePanelOpen == 0 && TableLoader.visitState == 0 && TableLoader.outingPending == 0 && TableLoader.tutorialState == 0) {
                                                    // Saving is allowed only when no panel, purchase or
                                                    // prompt is open.
                                                    saveGame();
                                                }
                                                break l2;

                                            case 12:
                                                if (TableLoader.tutorialState == 0 && TableLoader.orderPanelOpen == 0 && TableLoader.fridgePanelOpen == 0) {
                                                    TableLoader.roomState = 1;
                                                    GameBase.playSound(964);
                                                }
                                                TableLoader.popupOpen = 0;
                                                break l2;

                                            case 13:
                                                // Back closes the shop panel first. A second press
                                                // closes the storage panel.
                                                if (TableLoader.orderPanelOpen == 1) {
                                                    TableLoader.orderPanelOpen = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.fridgePanelOpen == 1) {
                                                    TableLoader.fridgePanelOpen = 0;
                                                }
                                                break l2;

                                            default:
                                                break l2;
                                        }
                                    }
                                    // phoneCallState == 0 means the random-event popup is open and
                                    // callStep is its step: -1 roll, 0 offer, 1 stage choice, 2
                                    // payment, 3 result.
                                    if (TableLoader.phoneCallState == 0) {
                                        if (TableLoader.callStep == -1) {
                                            switch (RandomSource.keyCode) {
                                                case 5:
                                                case 20:
                                                    TableLoader.phoneCallState = 1;
                                                    if (TableLoader.phoneStake == 0) {
                                                        // Rolling 1 to 11 against callWeights for the
                                                        // current band: the first weight gives nothing, the
                                                        // next weight gives a stage offer (callOffer 0 to
                                                        // 2), and the rest gives a paid offer (callOffer 3
                                                        // or 4).
                                                        TableLoader.randomRoll = RandomSource.roll(1, 11);
                                                        // roll appears to include its upper bound here,
                                                        // since 11 is tested against the weights. Keep that
                                                        // in mind before changing the ranges.
                                                        if (TableLoader.randomRoll <= TableLoader.callWeights[0][TableLoader.wealthBand]) {
                                                            // phoneChatLine cycles through 0 to 12 each time no
                                                            // event shows.
                                                            if (++TableLoader.phoneChatLine >= 13) {
                                                                TableLoader.phoneChatLine = 0;
                                                            }
                                                        } else if (TableLoader.randomRoll <= TableLoader.callWeights[0][TableLoader.wealthBand] + TableLoader.callWeights[1][TableLoader.wealthBand]) {
                                                            TableLoader.callOffer = RandomSource.roll(0, 3);
                                                            TableLoader.callStep = 0;
                                                            // A stage offer is dropped when that stage (31 +
                                                            // callOffer) is already done or is the current one.
                                                            if (TableLoader.stageDoneFlags[31 + TableLoader.callOffer] == 1 || TableLoader.stageIndex == 31 + TableLoader.callOffer) {
                                                                TableLoader.callStep = -1;
                                                                if (++TableLoader.phoneChatLine >= 13) {
                                                                    TableLoader.phoneChatLine = 0;
                                                                }
                                                            }
                                                        } else {
                                                            TableLoader.callOffer = RandomSource.roll(3, 5);
                                                            TableLoader.callStep = 0;
                                                            TableLoader.statBarIndex = 4;
                                                            TableLoader.statBarStart = TableLoader.petStats[TableLoader.statBarIndex] * 50 / 100;
                                                        }

                                                        // Before stage 10 no event ever shows. callStep is
                                                        // forced back to -1 after the roll.
                                                        if (TableLoader.stageIndex <= 9) {
                                                            TableLoader.callStep = -1;
                                                            if (++TableLoader.phoneChatLine >= 13) {
                                                                TableLoader.phoneChatLine = 0;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    // Negative phoneStake values -1 to -3 are delayed
                                                    // rewards left by an earlier payment. They map to
                                                    // result texts 13 to 15.
                                                    if (TableLoader.phoneStake < 0) {
                                                        if (TableLoader.phoneStake == -1) {
                                                            TableLoader.callOffer = 13;
                                                        }

                                                        if (TableLoader.phoneStake == -2) {
                                                            TableLoader.callOffer = 14;
                                                        }

                                                        if (TableLoader.phoneStake == -3) {
                                                            TableLoader.callOffer = 15;
                                                        }

                                                        TableLoader.callStep = 3;
                                                        TableLoader.phoneStake = 0;
                                                        break;
                                                    }
                                                    // phoneStake up to 50 counts tens of thousands, and
                                                    // larger values count units. Both are doubled. For
                                                    // example, 3 gives 3 * 10000 << 1 = 60000. << binds
                                                    // weaker than *.
                                                    if (TableLoader.phoneStake <= 50) {
                                                        TableLoader.money += TableLoader.phoneStake * 10000 << 1;
                                                        TableLoader.callOffer = 12;
                                                        updateWealthBand();
                                                    } else {
                                                        TableLoader.money += TableLoader.phoneStake << 1;
                                                        TableLoader.callOffer = 12;
                                                        updateWealthBand();
                                                    }
                                                    TableLoader.callStep = 3;
                                                    TableLoader.phoneStake = 0;
                                                    break;

                                                case 13:
                                                    TableLoader.phoneCallState = -1;
                                                    TableLoader.callStep = -1;
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        break l2;
                                    }
                                    if (TableLoader.callStep == 0) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                if (TableLoader.callOffer <= 2) {
                                                    // While the current stage is unfinished, switching
                                                    // stages needs a second confirmation (callStep =
                                                    // 1).
                                                    if (TableLoader.stageDoneFlags[TableLoader.stageIndex] == 0) {
                                                        TableLoader.callStep = 1;
                                                        break l2;
                                                    }
                                                    // Accepting clears the stage prompt (offeredQuest 0)
                                                    // and sets miniGameTally to 100000, as the other stage
                                                    // changes do.
                                                    TableLoader.stageIndex = 31 + TableLoader.callOffer;
                                                    TableLoader.phoneCallState = -1;
                                                    TableLoader.callStep = -1;
                                                    TableLoader.offeredQuest = 0;
                                                    TableLoader.miniGameTally = 100000;
                                                    break l2;
                                                }
                                                // One time in six (if roll includes its upper bound)
                                                // the price is -10. That means "pay half your money"
                                                // in step 2. callOffer 4 always gets a real price.
                                                if (RandomSource.roll(0, 5) == 0) {
                                                    TableLoader.callStep = 2;
                                                    TableLoader.phoneStake = -10;
                                                    if (TableLoader.callOffer == 4) {
                                                        TableLoader.phoneStake = RandomSource.roll(2 * (TableLoader.wealthBand + 1), 4 * (TableLoader.wealthBand + 1) + 1);
                                                    }
                                                    break l2;
                                                }
                                                // The price scales with the band. For example,
                                                // wealthBand 2 gives 6 to 13, in units of 10000.
                                                TableLoader.phoneStake = RandomSource.roll(2 * (TableLoader.wealthBand + 1), 4 * (TableLoader.wealthBand + 1) + 1);
                                                TableLoader.callStep = 2;
                                                break l2;

                                            case 13:
                                                if (TableLoader.callOffer <= 2) {
                                                    TableLoader.phoneCallState = -1;
                                                    TableLoader.callStep = -1;
                                                    break l2;
                                                }
                                                if (TableLoader.callOffer == 3) {
                                                    TableLoader.callOffer = 6;
                                                } else if (TableLoader.callOffer == 4) {
                                                    TableLoader.callOffer = 7;
                                                    // Declining offer 4 costs 5 points of
                                                    // petStats[statBarIndex]. Declining it later, at
                                                    // payment, costs 10.
                                                    TableLoader.petStats[TableLoader.statBarIndex] -= 5;
                                                    TableLoader.statBarFrame = 0;
                                                }

                                                TableLoader.callStep = 3;
                                                TableLoader.phoneStake = 0;
                                                break l2;

                                            default:
                                                break l2;
                                        }
                                    }
                                    if (TableLoader.callStep == 1) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                TableLoader.stageIndex = 31 + TableLoader.callOffer;
                                                break;

                                            case 13:
                                                break;

                                            default:
                                                break l2;
                                        }
                                        TableLoader.phoneCallState = -1;
                                        TableLoader.callStep = -1;
                                        break l2;
                                    }
                                    if (TableLoader.callStep == 2) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                if (TableLoader.phoneStake != -10) {
                                                    // Payment needs strictly more money than the price.
                                                    // Otherwise offer 4 costs 15 points of petStats.
                                                    if (TableLoader.money > TableLoader.phoneStake * 10000) {
                                                        if (TableLoader.callOffer == 3) {
                                                            TableLoader.money -= TableLoader.phoneStake * 10000;
                                                            if (RandomSource.roll(0, 2) == 0) {
                                                                TableLoader.phoneStake = -1;
                                                            }
                                                            TableLoader.callOffer = 8;
                                                        } else if (TableLoader.callOffer == 4) {
                                                            TableLoader.money -= TableLoader.phoneStake * 10000;
                                                            // After offer 4 the delayed reward is -2, -3 or -4.
                                                            // Only -2 and -3 map to result texts at the next
                                                            // roll.
                                                            TableLoader.phoneStake = -2 - RandomSource.roll(0, 2);
                                                            TableLoader.petStats[TableLoader.statBarIndex] = 100;
                                                            TableLoader.statBarFrame = 0;
                                                            TableLoader.callOffer = 9;
                                                        }
                                                    } else {
                                                        if (TableLoader.callOffer == 3) {
                                                            TableLoader.callOffer = 10;
                                                        } else if (TableLoader.callOffer == 4) {
                                                            TableLoader.callOffer = 11;
                                                            TableLoader.petStats[TableLoader.statBarIndex] -= 15;
                                                        }
                                                        TableLoader.phoneStake = 0;
                                                    }
                                                } else if (TableLoader.callOffer == 3) {
                                                    // A -10 price takes half the money, rounded down.
                                                    // For example, 7 gives 3 paid and 4 left. Offer 3
                                                    // then has a 3-in-6 chance of a later reward.
                                                    TableLoader.phoneStake = TableLoader.money / 2;
                                                    TableLoader.money -= TableLoader.phoneStake;
                                                    if (RandomSource.roll(0, 5) <= 2) {
                                                        TableLoader.phoneStake = -1;
                                                    }
                                                    TableLoader.callOffer = 8;
                                                } else if (TableLoader.callOffer == 4) {
                                                    TableLoader.phoneStake = TableLoader.money / 2;
                                                    TableLoader.money -= TableLoader.phoneStake;
                                                    TableLoader.phoneStake = -2 - RandomSource.roll(0, 2);
                                                    TableLoader.callOffer = 9;
                                                    TableLoader.petStats[TableLoader.statBarIndex] = 100;
                                                }
                                                TableLoader.callStep = 3;
                                                break l2;

                                            case 13:
                                                if (TableLoader.callOffer == 3) {
                                                    TableLoader.callOffer = 6;
                                                } else if (TableLoader.callOffer == 4) {
                                                    TableLoader.callOffer = 7;
                                                    TableLoader.petStats[TableLoader.statBarIndex] -= 10;
                                                    TableLoader.statBarFrame = 0;
                                                }

                                                TableLoader.phoneStake = 0;
                                                TableLoader.callStep = 3;
                                                break l2;

                                            default:
                                                break l2;
                                        }
                                    }
                                    if (TableLoader.callStep == 3) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                TableLoader.phoneCallState = -1;
                                                TableLoader.callStep = -1;
                                                break l2;
                                            default:
                                                break l2;
                                        }
                                    }
                                    switch (RandomSource.keyCode) {
                                        case 5:
                                        case 20:
                                            TableLoader.phoneCallState = -1;
                                            TableLoader.callStep = -1;
                                            break l2;
                                        default:
                                            break l2;
                                    }
                                }
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 13:
                                    case 20:
                                        // alertCode from 15 up, with alertTimer below 30, cannot be
                                        // skipped. Any other value is closed by confirm or back.
                                        if (TableLoader.alertCode >= 15 && TableLoader.alertTimer < 30) {
                                            break;
                                        }
                                        TableLoader.alertCode = -1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break l2;

                        case 1:
                            if (RandomSource.keyCode != 13 && RandomSource.keyCode != 20 && RandomSource.keyCode != 5 && RandomSource.keyCode != 12) {
                                break l2;
                            }
                            TableLoader.roomState = 0;
                            break l2;

                        case 2:
                            if (TableLoader.resultDialogOpen != 1) {
                                // offeredQuest 11 and up is a stage prompt. Accepting jumps to stage
                                // offeredQuest + 10, so 11 becomes 21.
                                if (TableLoader.offeredQuest > 10) {
                                    switch (RandomSource.keyCode) {
                                        case 5:
                                        case 20:
                                            TableLoader.stageIndex = TableLoader.offeredQuest + 10;
                                            TableLoader.offeredQuest = 0;
                                            TableLoader.miniGameTally = 100000;
                                            TableLoader.pendingState = 67;
                                            TableLoader.messagePhase = -1;
                                            TableLoader.messageState = 0;
                                            TableLoader.stageScore = 0;
                                            break l2;

                                        case 13:
                                            TableLoader.offeredQuest = 0;
                                            TableLoader.miniGameTally = 100000;
                                            break l2;

                                        default:
                                            break l2;
                                    }
                                }
                                if (TableLoader.counterAH == 0) {
                                    switch (RandomSource.keyCode) {
                                        case 2:
                                        case 18:
                                            GameBase.playSound(968);
                                            // The shop list shows 6 rows at a time. listRow is
                                            // the row and listScroll is the scroll. Scrolling up
                                            // past the top wraps to the last item, menuCursor -
                                            // menuPage. That last item sits in row 5 with scroll
                                            // (count - 6 + 1) when the list is longer than 6.
                                            if (--TableLoader.listRow < 0) {
                                                if (TableLoader.listScroll > 0) {
                                                    TableLoader.listScroll--;
                                                    TableLoader.listRow = 0;
                                                } else if (TableLoader.menuCursor - TableLoader.menuPage < 6) {
                                                    TableLoader.listRow = TableLoader.menuCursor - TableLoader.menuPage;
                                                } else {
                                                    TableLoader.listScroll = TableLoader.menuCursor - TableLoader.menuPage - 6 + 1;
                                                    TableLoader.listRow = 5;
                                                }
                                            }
                                            TableLoader.nameScrollTimer = 0;
                                            break;

                                        case 4:
                                        case 16:
                                            GameBase.playSound(968);
                                            // The category cursor categoryCursor wraps through 0 to 4,
                                            // and changing it resets the row and scroll.
                                            if (--TableLoader.categoryCursor < 0) {
                                                TableLoader.categoryCursor = 4;
                                            }
                                            TableLoader.listRow = 0;
                                            TableLoader.listScroll = 0;
                                            TableLoader.nameScrollTimer = 0;
                                            break;

                                        case 5:
                                        case 20:
                                            // The selected item index is menuPage + listRow +
                                            // listScroll. It must be affordable by growthRank against
                                            // itemUnlockRanks.
                                            if (TableLoader.growthRank >= TableLoader.itemUnlockRanks[TableLoader.listRow + TableLoader.menuPage + TableLoader.listScroll]) {
                                                TableLoader.alreadyOwned = 0;
                                                int l = 0;
                                                while (l <= TableLoader.objectCount - 1) {
                                                    // Items with index 6 and up that are already on the
                                                    // board cannot be bought twice (pendingState 17).
                                                    if (TableLoader.objectType[l] == TableLoader.menuPage + TableLoader.listRow + TableLoader.listScroll) {
                                                        if (TableLoader.menuPage + TableLoader.listRow + TableLoader.listScroll >= 6) {
                                                            TableLoader.alreadyOwned = 1;
                                                        }
                                                        break;
                                                    }
                                                    if (TableLoader.objectType[l] == 255) {
                                                        break;
                                                    }
                                                    l++;
                                                }
                                                if (TableLoader.alreadyOwned == 0) {
                                                    // Money strictly below the price shows pendingState
                                                    // 21. Otherwise the purchase confirmation (19)
                                                    // opens.
                                                    if (TableLoader.money < TableLoader.itemPrices[TableLoader.menuPage + TableLoader.listRow + TableLoader.listScroll]) {
                                                        TableLoader.pendingState = 21;
                                                        break;
                                                    }
                                                    TableLoader.pendingState = 19;
                                                    TableLoader.dialogChoice = 0;
                                                } else if (TableLoader.alreadyOwned == 1) {
                                                    TableLoader.pendingState = 17;
                                                }
                                            }
                                            break;

                                        case 6:
                                        case 17:
                                            GameBase.playSound(968);
                                            if (++TableLoader.categoryCursor > 4) {
                                                TableLoader.categoryCursor = 0;
                                            }
                                            TableLoader.listRow = 0;
                                            TableLoader.listScroll = 0;
                                            TableLoader.nameScrollTimer = 0;
                                            break;

                                        case 8:
                                        case 19:
                                            GameBase.playSound(968);
                                            // Scrolling down past row 5 scrolls the list instead.
                                            // Going past the last item wraps to the top.
                                            if (++TableLoader.listRow >= 6) {
                                                TableLoader.listRow = 5;
                                                TableLoader.listScroll++;
                                            }
                                            if (TableLoader.listRow + TableLoader.listScroll > TableLoader.menuCursor - TableLoader.menuPage) {
                                                TableLoader.listRow = 0;
                                                TableLoader.listScroll = 0;
                                            }
                                            TableLoader.nameScrollTimer = 0;
                                            break;

                                        case 13:
                                            TableLoader.roomState = 0;
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                            break l2;

                        case 3:
                            if (TableLoader.counterAH == 0) {
                                // The storage list counts items each frame so the limits follow
                                // adds and removals. Categories here are 1 to 4, not 0 to 4.
                                int itemCount = GameBase.countItems();
                                switch (RandomSource.keyCode) {
                                    case 2:
                                    case 18:
                                        GameBase.playSound(968);
                                        if (--TableLoader.listRow < 0) {
                                            if (TableLoader.listScroll > 0) {
                                                TableLoader.listScroll--;
                                                TableLoader.listRow = 0;
                                                break;
                                            }
                                            TableLoader.listRow = itemCount - 1;
                                            if (itemCount > 6) {
                                                TableLoader.listRow = 5;
                                                TableLoader.listScroll = itemCount - 6;
                                            }
                                        }
                                        break;

                                    case 4:
                                    case 16:
                                        GameBase.playSound(968);
                                        if (--TableLoader.categoryCursor < 1) {
                                            TableLoader.categoryCursor = 4;
                                        }
                                        TableLoader.listRow = 0;
                                        TableLoader.listScroll = 0;
                                        break;

                                    case 5:
                                    case 20:
                                        if (itemCount > 0) {
                                            // Not placed: a placement confirmation, using 57 for
                                            // ids 33, 35 and 36 and 11 otherwise. Placed: a remove
                                            // confirmation, 13.
                                            if (TableLoader.objectActive[TableLoader.currentSlot] == 0) {
                                                TableLoader.pendingState = 11;
                                                if (TableLoader.objectType[TableLoader.currentSlot] == 33 || TableLoader.objectType[TableLoader.currentSlot] == 35 || TableLoader.objectType[TableLoader.currentSlot] == 36) {
                                                    TableLoader.pendingState = 57;
                                                }
                                                TableLoader.dialogChoice = 0;
                                            } else {
                                                TableLoader.pendingState = 13;
                                                TableLoader.dialogChoice = 0;
                                            }
                                            TableLoader.alreadyOwned = 0;
                                        }
                                        break;

                                    case 6:
                                    case 17:
                                        if (++TableLoader.categoryCursor > 4) {
                                            TableLoader.categoryCursor = 1;
                                        }
                                        TableLoader.listRow = 0;
                                        TableLoader.listScroll = 0;
                                        GameBase.playSound(968);
                                        break;

                                    case 8:
                                    case 19:
                                        GameBase.playSound(968);
                                        if (++TableLoader.listRow >= 6) {
                                            TableLoader.listRow--;
                                            TableLoader.listScroll++;
                                        }
                                        if (TableLoader.listRow + TableLoader.listScroll >= itemCount) {
                                            TableLoader.listScroll = 0;
                                            TableLoader.listRow = 0;
                                        }
                                        break;

                                    case 13:
                                        TableLoader.roomState = 0;
                                        break;

                                    default:
                                        break;
                                }
                            }
                            break l2;

                        case 4:
                            // keyCode 255 means no key. lastKeyCode records -1 for that case.
                            if (RandomSource.keyCode == 255) {
                                TableLoader.lastKeyCode = -1;
                            } else {
                                TableLoader.lastKeyCode = RandomSource.keyCode;
                            }

                            switch (TableLoader.lastKeyCode) {
                                case 5:
                                case 20:
                                    if (TableLoader.objectType[TableLoader.currentSlot] == 29 || TableLoader.objectType[TableLoader.currentSlot] == 30) {
                                        checkFridge();
                                    }

                                    if (TableLoader.objectType[TableLoader.currentSlot] == 25 || TableLoader.objectType[TableLoader.currentSlot] == 26) {
                                        scanBonusItems();
                                    }

                                    // placedItemNeed is the hundreds part of itemEffects for the placed
                                    // item. For example, 345 gives 3.
                                    TableLoader.placedItemNeed = TableLoader.itemEffects[TableLoader.objectType[TableLoader.currentSlot]] / 100;

                                    // Reorder placed items by their bottom edge so they draw back to front
                                    for (int i = 0; i <= TableLoader.objectCount - 2; i++) {
                                        // Bubble-style pass over the placed slots, up to the first
                                        // empty slot (255). A slot is swapped with a later one
                                        // when its bottom edge (z + column - row) is greater. The
                                        // id, x and z move together.
                                        if (TableLoader.objectType[i] < 255 && TableLoader.objectActive[i] == 1) {
                                            int column1 = TileGeometry.column(TableLoader.itemImages[TableLoader.objectType[i]]);
                                            int row1 = TileGeometry.row(TableLoader.itemImages[TableLoader.objectType[i]]);
                                            for (int j = i + 1; j < TableLoader.objectCount && TableLoader.objectType[j] != 255; j++) {
                                                if (TableLoader.objectType[j] >= 1 && TableLoader.objectActive[j] == 1 && TableLoader.footprintDepths[TableLoader.objectType[j]] > 0) {
                                                    int column2 = TileGeometry.column(TableLoader.itemImages[TableLoader.objectType[j]]);
                                                    int row2 = TileGeometry.row(TableLoader.itemImages[TableLoader.objectType[j]]);
                                                    if (TableLoader.objectY[i] + column1 - row1 > TableLoader.objectY[j] + column2 - row2) {
                                                        TableLoader.swapItem = TableLoader.objectType[i];
                                                        TableLoader.objectType[i] = TableLoader.objectType[j];
                                                        TableLoader.objectType[j] = TableLoader.swapItem;
                                                        TableLoader.swapItemX = TableLoader.objectX[i];
                                                        TableLoader.swapItemY = TableLoader.objectY[i];
                                                        TableLoader.objectX[i] = TableLoader.objectX[j];
                                                        TableLoader.objectY[i] = TableLoader.objectY[j];
                                                        TableLoader.objectX[j] = TableLoader.swapItemX;
                                                        TableLoader.objectY[j] = TableLoader.swapItemY;
                                                        // After a swap the geometry is reloaded for the new
                                                        // item in i, so later comparisons use the right
                                                        // footprint.
                                                        column1 = TileGeometry.column(TableLoader.itemImages[TableLoader.objectType[i]]);
                                                        row1 = TileGeometry.row(TableLoader.itemImages[TableLoader.objectType[i]]);
                                                        // petTarget tracks the player's slot index, so it
                                                        // must follow the item when the item moves.
                                                        if (TableLoader.petTarget == j) {
                                                            TableLoader.petTarget = i;
                                                        } else if (TableLoader.petTarget == i) {
                                                            TableLoader.petTarget = j;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    TableLoader.roomState = 3;
                                    TableLoader.counterAH = 0;
                                    // A timer starts only when lowestStat + 1 equals the placed
                                    // item's placedItemNeed.
                                    if (TableLoader.petMode <= 3 && TableLoader.lowestStat + 1 == TableLoader.placedItemNeed) {
                                        TableLoader.petMode = 3;
                                        GameBase.targetNeedObject();
                                    }
                                    break l2;

                                case 13:
                                    TableLoader.roomState = 3;
                                    // Back cancels placement and clears the slot's position. Items
                                    // 29 and 30 also refresh the dependent items.
                                    TableLoader.objectActive[TableLoader.currentSlot] = 0;
                                    TableLoader.objectX[TableLoader.currentSlot] = 0;
                                    TableLoader.objectY[TableLoader.currentSlot] = 0;
                                    if (TableLoader.objectType[TableLoader.currentSlot] != 29 && TableLoader.objectType[TableLoader.currentSlot] != 30) {
                                        break l2;
                                    }
                                    TableLoader.objectActive[TableLoader.currentSlot] = 0;
                                    checkFridge();
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 5:
                            // offeredQuest 1 to 10 is a stage prompt here too, and it jumps to
                            // offeredQuest + 10.
                            if (TableLoader.offeredQuest >= 1 && TableLoader.offeredQuest <= 10) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        TableLoader.stageIndex = TableLoader.offeredQuest + 10;
                                        TableLoader.offeredQuest = 0;
                                        TableLoader.miniGameTally = 100000;
                                        TableLoader.pendingState = 67;
                                        TableLoader.messagePhase = -1;
                                        TableLoader.messageState = 0;
                                        break l2;

                                    case 13:
                                        TableLoader.offeredQuest = 0;
                                        TableLoader.miniGameTally = 100000;
                                        break l2;

                                    default:
                                        break l2;
                                }
                            }
                            switch (RandomSource.keyCode) {
                                case 2:
                                case 18:
                                    if (--TableLoader.categoryCursor <= -1) {
                                        TableLoader.categoryCursor = 4;
                                    }
                                    GameBase.playSound(969);
                                    break l2;

                                case 5:
                                case 20:
                                    switch (TableLoader.categoryCursor) {
                                        case 0:
                                            // Each mini-game entry needs its miniGameCounts flag
                                            // clear. Entries 2 to 4 also need the matching owned
                                            // item (ownsRunnerItem, BD, BE).
                                            if (TableLoader.stageIndex > 9 && TableLoader.miniGameCounts[0] == 0) {
                                                TableLoader.averageBarStart = TableLoader.averageStat * 50 / 100;
                                                TableLoader.poseX = 50;
                                                TableLoader.poseY = 11;
                                                TableLoader.actorX = 29;
                                                TableLoader.actorY = 53;
                                                TableLoader.actorDirection = 2;
                                                TableLoader.subState = 4;
                                                // tutorialsSeen keeps one 4-bit first-visit field per
                                                // mini-game (0xf, 0xf0, 0xf00, 0xf000, 0xf0000). On
                                                // the first visit the tutorial (subState 4 or 0)
                                                // shows and the field is bumped. Later visits start
                                                // at once with subState 10 and the start delay.
                                                if ((TableLoader.tutorialsSeen & 0xf) == 0) {
                                                    TableLoader.tutorialsSeen++;
                                                } else {
                                                    TableLoader.subState = 10;
                                                    openResultDialog(0, 3, 0);
                                                    TableLoader.startDelayTicks = 0;
                                                }
                                                TableLoader.markedCell = RandomSource.roll(0, 4);
                                                TableLoader.moveTick = 0;
                                                TableLoader.trailIndex = 0;
                                                TableLoader.counterEe = 0;
                                                for (int i = 0; i < TableLoader.trailFrames.length; i++) {
                                                    TableLoader.trailFrames[i] = -1;
                                                }
                                                TableLoader.pendingTurn = 255;
                                                TableLoader.poseIndex = 255;
                                                TableLoader.reactionOrTutorialPage = RandomSource.roll(0, 8);
                                                // The range of dropWinPrize grows with the score band
                                                // through gameRewardRates[0][wealthBand].
                                                TableLoader.dropWinPrize = RandomSource.roll(0, TableLoader.gameRewardRates[0][TableLoader.wealthBand]);
                                                TableLoader.dropMissPrize = RandomSource.roll(0, 10);
                                                TableLoader.petFace = 0;
                                                TableLoader.gameMode = 3;
                                                // miniGameTally adds a decimal digit per mini-game (1,
                                                // 10, 100, 1000, 10000).
                                                TableLoader.miniGameTally += 1;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 1:
                                            if (TableLoader.miniGameCounts[1] == 0) {
                                                TableLoader.averageBarStart = TableLoader.averageStat * 50 / 100;
                                                TableLoader.subState = 4;
                                                if ((TableLoader.tutorialsSeen & 0xf0) == 0) {
                                                    TableLoader.tutorialsSeen += 16;
                                                } else {
                                                    TableLoader.subState = 10;
                                                    openResultDialog(0, 3, 0);
                                                    TableLoader.startDelayTicks = 0;
                                                }
                                                TableLoader.reactionOrTutorialPage = 0;
                                                TableLoader.gameScore = 0;
                                                TableLoader.gameLevel = 0;
                                                TableLoader.greetingStep = 0;
                                                TableLoader.firstPickCell = 255;
                                                setupBoard();
                                                TableLoader.gameMode = 4;
                                                TableLoader.miniGameTally += 10;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 2:
                                            if (TableLoader.ownsRunnerItem >= 1 && TableLoader.miniGameCounts[2] == 0) {
                                                TableLoader.averageBarStart = TableLoader.averageStat * 50 / 100;
                                                TableLoader.actorDirection = 0;
                                                TableLoader.counterET = 0;
                                                TableLoader.subState = 0;
                                                if ((TableLoader.tutorialsSeen & 0xf00) == 0) {
                                                    TableLoader.tutorialsSeen += 256;
                                                } else {
                                                    TableLoader.subState = 10;
                                                    openResultDialog(0, 3, 0);
                                                    TableLoader.startDelayTicks = 0;
                                                }
                                                // Each of the three rows of tableGC is filled from
                                                // one of the runnerColorSets rows, picked at random.
                                                for (int i = 0; i < 3; i++) {
                                                    RandomSource.fillArray(TableLoader.runnerBandColors[i], TableLoader.runnerColorSets[RandomSource.roll(0, 7)]);
                                                }
                                                TableLoader.reactionOrTutorialPage = 2;
                                                TableLoader.gameScore = 0;
                                                TableLoader.petFace = 1;
                                                TableLoader.actorX = 18;
                                                TableLoader.actorY = 150;
                                                TableLoader.moveTick = 0;
                                                TableLoader.trailIndex = 0;
                                                // 255 marks an empty cell in the 20-entry tables.
                                                for (int i = 0; i <= 19; i++) {
                                                    TableLoader.cardFaceOrHazardX[i] = 255;
                                                    TableLoader.cardStageOrHazardKind[i] = 255;
                                                    TableLoader.cardPartnerOrHazardSpeed[i] = 255;
                                                    TableLoader.cardActionOrItemX[i] = 255;
                                                    TableLoader.runnerItemKinds[i] = 255;
                                                    TableLoader.tableEk[i] = 255;
                                                }
                                                TableLoader.gameLevel = 0;
                                                TableLoader.levelUpSpawnCount = -1;
                                                TableLoader.gameMode = 5;
                                                TableLoader.miniGameTally += 100;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 3:
                                            if (TableLoader.ownsTugItem >= 1 && TableLoader.miniGameCounts[3] == 0) {
                                                TableLoader.averageBarStart = TableLoader.averageStat * 50 / 100;
                                                TableLoader.petFace = 1;
                                                TableLoader.tugOffset = 0;
                                                TableLoader.actorX = 143;
                                                TableLoader.actorY = 113;
                                                TableLoader.moveTick = 2;
                                                TableLoader.counterEe = 1;
                                                TableLoader.pullCycle = 0;
                                                TableLoader.markedCell = 2;
                                                TableLoader.gameLevel = 0;
                                                TableLoader.opponentMoveTimer = 0;
                                                TableLoader.strainLevel = 0;
                                                TableLoader.subState = 0;
                                                if ((TableLoader.tutorialsSeen & 0xf000) == 0) {
                                                    TableLoader.tutorialsSeen += 4096;
                                                    TableLoader.reactionOrTutorialPage = 461;
                                                } else {
                                                    TableLoader.subState = 10;
                                                    openResultDialog(0, 3, 0);
                                                    TableLoader.startDelayTicks = 0;
                                                    TableLoader.reactionOrTutorialPage = 29;
                                                }
                                                TableLoader.opponentStamina = 63;
                                                TableLoader.pushPressCount = 0;
                                                TableLoader.gameTimer = 0;
                                                TableLoader.hitRow = 0;
                                                TableLoader.tugOffset = 0;
                                                TableLoader.tugState = 0;
                                                TableLoader.poseX = 73;
                                                TableLoader.poseY = 145;
                                                TableLoader.gameMode = 6;
                                                TableLoader.miniGameTally += 1000;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 4:
                                            if (TableLoader.ownsDodgeItem >= 1 && TableLoader.miniGameCounts[4] == 0) {
                                                TableLoader.averageBarStart = TableLoader.averageStat * 50 / 100;
                                                TableLoader.petFace = 1;
                                                TableLoader.actorSpeed = 6;
                                                TableLoader.actorX = 88;
                                                TableLoader.actorY = 88;
                                                TableLoader.actorDirection = 6;
                                                for (int i = 0; i <= TableLoader.moverCount - 1; i++) {
                                                    TableLoader.moverKindOrDirection[i] = 255;
                                                }
                                                TableLoader.subState = 0;
                                                if ((TableLoader.tutorialsSeen & 0xf0000) == 0) {
                                                    TableLoader.tutorialsSeen += 65536;
                                                    TableLoader.reactionOrTutorialPage = 469;
                                                } else {
                                                    TableLoader.subState = 10;
                                                    openResultDialog(0, 3, 0);
                                                    TableLoader.startDelayTicks = 0;
                                                    TableLoader.reactionOrTutorialPage = RandomSource.roll(46, 63);
                                                }
                                                TableLoader.moveTick = 0;
                                                TableLoader.gameTimer = 0;
                                                TableLoader.gameScore = 0;
                                                TableLoader.gameMode = 7;
                                                TableLoader.miniGameTally += 10000;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        default:
                                            break l2;
                                    }

                                case 8:
                                case 19:
                                    if (++TableLoader.categoryCursor >= 5) {
                                        TableLoader.categoryCursor = 0;
                                    }
                                    GameBase.playSound(969);
                                    break l2;

                                // Back leaves the mini-game menu and puts the player at the fixed
                                // spot (157, 145) with no slot (petTarget 0).
                                case 13:
                                    TableLoader.roomState = 0;
                                    TableLoader.petMode = 0;
                                    TableLoader.counterBz = 0;
                                    TableLoader.petX = 157;
                                    TableLoader.petY = 145;
                                    TableLoader.petTarget = 0;
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 7:
                            if (TableLoader.endingType == 1) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        GameBase.stopSound();
                                        returnToTitle();
                                        break l2;
                                    default:
                                        break l2;
                                }
                            }
                            // endingText steps through message ids in the 738 to 741 range. Each
                            // confirm moves one step, and 738 jumps to 740 instead.
                            if (TableLoader.endingType == 2) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        if (TableLoader.endingText == 739) {
                                            TableLoader.roomState = 0;
                                            GameBase.stopSound();
                                            TableLoader.endingType = 0;
                                            break l2;
                                        }
                                        // Message 741 ends this sequence: progress goes up by 1
                                        // and all six petStats entries are reset to 100.
                                        if (TableLoader.endingText == 741) {
                                            TableLoader.roomState = 0;
                                            TableLoader.endingText = 32;
                                            GameBase.stopSound();
                                            TableLoader.endingType = 0;
                                            TableLoader.petX = 157;
                                            TableLoader.petY = 145;
                                            TableLoader.homeTimers[5] = 0;
                                            TableLoader.petMode = 8;
                                            TableLoader.progress++;
                                            for (int i = 0; i <= 5; i++) {
                                                TableLoader.petStats[i] = 100;
                                            }
                                        }
                                        if (TableLoader.endingText == 740) {
                                            TableLoader.storyPicture = 2;
                                            TableLoader.counterBl = 3;
                                        }
                                        if (TableLoader.endingText == 738) {
                                            TableLoader.endingText = 740;
                                            break l2;
                                        }
                                        break;

                                    case 13:
                                        // Back is honoured only on message 738. The endingText++
                                        // below then moves it to 739.
                                        if (TableLoader.endingText == 738) {
                                            break;
                                        }
                                        break l2;

                                    default:
                                        break l2;
                                }
                                TableLoader.endingText++;
                                break l2;
                            }
                            // The second sequence runs 742 to 746. 742 skips 743 on confirm, back
                            // moves 742 to 743, and reaching 744 places the counter at (88, 145).
                            if (TableLoader.endingType == 3 && TableLoader.endingText != 744) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        if (TableLoader.endingText == 743) {
                                            TableLoader.roomState = 0;
                                            GameBase.stopSound();
                                            TableLoader.endingType = 0;
                                            break;
                                        }
                                        // Reaching 746 or later ends it and adds 10 to progress.
                                        if (TableLoader.endingText >= 746) {
                                            TableLoader.roomState = 0;
                                            GameBase.stopSound();
                                            TableLoader.endingText = 46;
                                            TableLoader.endingType = 0;
                                            TableLoader.petX = 157;
                                            TableLoader.petY = 145;
                                            TableLoader.homeTimers[5] = 0;
                                            TableLoader.petMode = 9;
                                            TableLoader.progress += 10;
                                            for (int i = 0; i <= 5; i++) {
                                                TableLoader.petStats[i] = 100;
                                            }
                                        }
                                        if (TableLoader.endingText == 742) {
                                            TableLoader.endingText += 2;
                                        } else {
                                            TableLoader.endingText++;
                                        }
                                        if (TableLoader.endingText == 744) {
                                            TableLoader.walkerX = 88;
                                            TableLoader.walkerY = 145;
                                        }
                                        break;

                                    case 13:
                                        if (TableLoader.endingText == 742) {
                                            TableLoader.endingText++;
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                            break l2;

                        case 8:
                            if (TableLoader.resultDialogOpen != 1) {
                                // The grid accepts keys only when the hundreds digit of lastHitCell
                                // is 0 or at least 4.
                                if ((TableLoader.lastHitCell / 100 == 0 || TableLoader.lastHitCell / 100 >= 4) && RandomSource.keyCode >= 1 && RandomSource.keyCode <= 9) {
                                    // Keys 1-9 map to a 3x3 grid of cells
                                    TableLoader.actorDirection = 1 + (RandomSource.keyCode - 1) % 3;
                                    TableLoader.hitRow = (RandomSource.keyCode - 1) / 3;
                                    if (TableLoader.actorDirection != 0) {
                                        TableLoader.actorDirection--;
                                        // The cell centre is 29 + 58 * column by 25 + 50 * row.
                                        // For example, key 5 (column 1, row 1) gives (87, 75).
                                        int midX = (58 + (TableLoader.actorDirection * 58 << 1)) / 2;
                                        int midY = (50 + (TableLoader.hitRow * 50 << 1)) / 2;
                                        // A hit needs the target within 32 horizontally and 25
                                        // vertically of the cell centre.
                                        if (midX - 32 < TableLoader.actorX && midX + 32 > TableLoader.actorX && midY - 25 < TableLoader.actorY && midY + 25 > TableLoader.actorY) {
                                            GameBase.playSound(963);
                                            if (midX < TableLoader.actorX) {
                                                // The push is larger the closer the hit is to the
                                                // centre, and at least 3 in size. For example, a
                                                // target 10 right of the centre gives a push of 48.
                                                if ((TableLoader.tugState = 58 - (TableLoader.actorX - midX)) < 3) {
                                                    TableLoader.tugState = 3;
                                                }
                                            } else if ((TableLoader.tugState = -58 - (TableLoader.actorX - midX)) > -3) {
                                                TableLoader.tugState = -3;
                                            }
                                            if (midY < TableLoader.actorY) {
                                                TableLoader.tugOffset = 50 - (TableLoader.actorY - midY);
                                            } else {
                                                TableLoader.tugOffset = -50 - (TableLoader.actorY - midY);
                                            }
                                        }
                                        TableLoader.actorDirection++;
                                    }
                                    // lastHitCell records the hit as 1RC. For example, key 5 gives
                                    // 122, with hundreds digit 1, which blocks input until the
                                    // digit changes.
                                    TableLoader.lastHitCell = 100 + (TableLoader.hitRow + 1) * 10 + TableLoader.actorDirection;
                                }
                            }
                            break l2;

                        case 9:
                            if (TableLoader.resultDialogOpen != 1 && (RandomSource.keyCode == 5 || RandomSource.keyCode == 20)) {
                                // Confirm toggles actorDirection between 0 and 1.
                                TableLoader.actorDirection = ++TableLoader.actorDirection & 1;
                            }
                            break l2;

                        case 10:
                            switch (RandomSource.keyCode) {
                                case 4:
                                case 16:
                                    // menuPage wraps through 0 to 6 here, for the seven
                                    // albumEntries entries.
                                    if (--TableLoader.menuPage < 0) {
                                        TableLoader.menuPage = 6;
                                    }
                                    break l2;

                                case 5:
                                case 13:
                                case 20:
                                    TableLoader.roomState = 0;
                                    // The check reaches k == 6 only if entries 0 to 5 are all
                                    // non-zero. The sequence starts when entry 6 is exactly 1 and
                                    // progress is below 110.
                                    for (int k = 0; k <= 6 && TableLoader.albumEntries[k] != 0; k++) {
                                        if (k == 6 && TableLoader.albumEntries[k] == 1) {
                                            if (TableLoader.progress - 100 < 10) {
                                                TableLoader.miniGameTally = 100000;
                                                TableLoader.endingText = 742;
                                                TableLoader.storyPicture = 6;
                                                TableLoader.endingType = 3;
                                                TableLoader.roomState = 7;
                                                GameBase.playSound(960);
                                            }
                                            break;
                                        }
                                    }
                                    break l2;

                                case 6:
                                case 17:
                                    if (++TableLoader.menuPage > 6) {
                                        TableLoader.menuPage = 0;
                                    }
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 12:
                            if (RandomSource.keyCode >= 1 && RandomSource.keyCode <= 20) {
                                TableLoader.roomState = 0;
                                // Leaving room state 12 acknowledges the message. Phase 1 drops to
                                // 0, and other phases clear the message with messagePhase -1.
                                if (TableLoader.messagePhase == 1) {
                                    TableLoader.messagePhase = 0;
                                } else {
                                    TableLoader.messageState = 0;
                                    TableLoader.messagePhase = -1;
                                }
                                GameBase.endTurn();
                                // Key 10 on an unfinished stage from 11 up offers a stage reset
                                // (pendingState 69).
                                if (RandomSource.keyCode == 10 && TableLoader.stageIndex >= 11 && TableLoader.stageDoneFlags[TableLoader.stageIndex] == 0) {
                                    TableLoader.pendingState = 69;
                                }
                            }
                            break l2;

                        case 13:
                            switch (RandomSource.keyCode) {
                                case 5:
                                case 10:
                                case 13:
                                case 20:
                                    // Back first closes the bandUpNotice notice, if open, before
                                    // leaving the room state.
                                    if (TableLoader.bandUpNotice == 0) {
                                        TableLoader.roomState = 0;
                                        break l2;
                                    }
                                    TableLoader.bandUpNotice = 0;
                                    break l2;
                                default:
                                    break l2;
                            }

                        default:
                            break l2;
                    }

                case 3:
                    // subState is the mini-game sub-state. 4 is the tutorial, 0 is aiming, 1 and
                    // 2 are in play, and 10 and 11 are the start delay. Confirm skips the tutorial
                    // into the start delay.
                    if (TableLoader.subState == 4) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.subState = 10;
                                openResultDialog(0, 3, 0);
                                TableLoader.startDelayTicks = 0;
                                break l2;
                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.subState == 0) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                TableLoader.actorDirection = 1;
                                // The aim moves in steps of 39 between 29 and 146 or 185. A move
                                // past the ends is refused.
                                if (TableLoader.actorX > 29) {
                                    TableLoader.actorX -= 39;
                                }
                                TableLoader.reactionOrTutorialPage = RandomSource.roll(0, 8);
                                break l2;

                            case 5:
                            case 20:
                                TableLoader.actorDirection = 2;
                                TableLoader.subState = 1;
                                TableLoader.petFace = 2;
                                GameBase.playSound(981);
                                break l2;

                            case 6:
                            case 17:
                                TableLoader.actorDirection = 0;
                                if (TableLoader.actorX < 146) {
                                    TableLoader.actorX += 39;
                                }
                                TableLoader.reactionOrTutorialPage = RandomSource.roll(0, 8);
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    // During the start delay (10 or 11) each confirm adds 6 to startDelayTicks, which
                    // shortens the wait. The same rule repeats in each mode.
                    if (TableLoader.subState != 10 && TableLoader.subState != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.startDelayTicks += 6;
                    break;

                case 4:
                    if (TableLoader.subState == 2) {
                        switch (RandomSource.keyCode) {
                            case 2:
                            case 18:
                                // The cursor in mode 4 moves on a 4x4 grid (0 to 15) and wraps
                                // within its row or column. For example, up from 2 gives 14, and
                                // left from 4 gives 7.
                                if (TableLoader.actorY - 4 < 0) {
                                    TableLoader.actorY += 12;
                                    break l2;
                                }
                                TableLoader.actorY -= 4;
                                break l2;

                            case 4:
                            case 16:
                                if (TableLoader.actorY != 0 && TableLoader.actorY != 4 && TableLoader.actorY != 8 && TableLoader.actorY != 12) {
                                    TableLoader.actorY--;
                                    break l2;
                                }
                                TableLoader.actorY += 3;
                                break l2;

                            case 5:
                            case 20:
                                // A cell can be picked only when it is face-down (cardActionOrItemX 1) and
                                // cardStageOrHazardKind is 0. The first pick is remembered in firstPickCell. The
                                // second pick marks a match (3) or a miss (5) and links the first
                                // pick through cardPartnerOrHazardSpeed.
                                if (TableLoader.cardStageOrHazardKind[TableLoader.actorY] == 0 && TableLoader.cardActionOrItemX[TableLoader.actorY] == 1) {
                                    TableLoader.cardActionOrItemX[TableLoader.actorY] = 0;
                                    if (TableLoader.firstPickCell == 255) {
                                        GameBase.playSound(969);
                                        TableLoader.firstPickCell = TableLoader.actorY;
                                    } else {
                                        GameBase.playSound(969);
                                        if (TableLoader.cardFaceOrHazardX[TableLoader.firstPickCell] == TableLoader.cardFaceOrHazardX[TableLoader.actorY]) {
                                            TableLoader.cardActionOrItemX[TableLoader.actorY] = 3;
                                        } else {
                                            TableLoader.cardActionOrItemX[TableLoader.actorY] = 5;
                                        }
                                        TableLoader.cardPartnerOrHazardSpeed[TableLoader.actorY] = TableLoader.firstPickCell;
                                        TableLoader.firstPickCell = 255;
                                    }
                                }
                                break l2;

                            case 6:
                            case 17:
                                if (TableLoader.actorY != 3 && TableLoader.actorY != 7 && TableLoader.actorY != 11 && TableLoader.actorY != 15) {
                                    TableLoader.actorY++;
                                    break l2;
                                }
                                TableLoader.actorY -= 3;
                                break l2;

                            case 8:
                            case 19:
                                if (TableLoader.actorY + 4 > 15) {
                                    TableLoader.actorY -= 12;
                                    break l2;
                                }
                                TableLoader.actorY += 4;
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.subState == 4) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                // The tutorial has two pages. The second confirm, or back at any
                                // point, starts the game.
                                if (++TableLoader.reactionOrTutorialPage >= 2) {
                                    break;
                                }
                                break l2;

                            case 13:
                                break;

                            default:
                                break l2;
                        }
                        TableLoader.subState = 10;
                        openResultDialog(0, 3, 0);
                        TableLoader.startDelayTicks = 0;
                        break;
                    }
                    if (TableLoader.subState == 0) {
                        if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                            break;
                        }
                        TableLoader.subState = 1;
                        break;
                    }
                    if (TableLoader.subState != 10 && TableLoader.subState != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.startDelayTicks += 6;
                    break;

                case 5:
                    if (TableLoader.subState == 0) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                // Mode 5 tutorial has four pages. After them reactionOrTutorialPage is
                                // re-rolled in 18 to 22 as the starting value.
                                if (++TableLoader.reactionOrTutorialPage >= 4) {
                                    TableLoader.subState = 10;
                                    openResultDialog(0, 3, 0);
                                    TableLoader.startDelayTicks = 0;
                                    TableLoader.reactionOrTutorialPage = RandomSource.roll(18, 22);
                                }
                                break l2;
                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.subState == 1) {
                        if (TableLoader.actorDirection == 0) {
                            switch (RandomSource.keyCode) {
                                case 1:
                                case 4:
                                case 16:
                                    TableLoader.moveTick = 0;
                                    TableLoader.actorDirection = 1;
                                    TableLoader.petFace = 2;
                                    TableLoader.reactionOrTutorialPage = RandomSource.roll(22, 25);
                                    GameBase.playSound(970);
                                    break;

                                case 3:
                                case 6:
                                case 17:
                                    TableLoader.moveTick = 0;
                                    TableLoader.actorDirection = 2;
                                    TableLoader.petFace = 2;
                                    TableLoader.reactionOrTutorialPage = RandomSource.roll(22, 25);
                                    GameBase.playSound(970);
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    if (TableLoader.subState != 10 && TableLoader.subState != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.startDelayTicks += 6;
                    break;

                case 6:
                    if (TableLoader.subState == 0) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                TableLoader.moveTick = 0;
                                TableLoader.counterEe = 0;
                                TableLoader.markedCell--;
                                // strainLevel never goes below 0, and markedCell is held in 0 to 4.
                                // Reaching either end sets petFace 2 and hitRow 1.
                                if (--TableLoader.strainLevel < 0) {
                                    TableLoader.strainLevel = 0;
                                }
                                if (TableLoader.markedCell < 0) {
                                    TableLoader.markedCell = 0;
                                    TableLoader.petFace = 2;
                                    TableLoader.hitRow = 1;
                                }
                                TableLoader.tugOffset -= 4;
                                break l2;

                            case 5:
                            case 20:
                                TableLoader.reactionOrTutorialPage++;
                                TableLoader.strainLevel = 0;
                                // reactionOrTutorialPage starts at 461 on the first visit. Confirm steps
                                // through 462 to 467, and each step sets the demo values. Reaching
                                // 468 ends the tutorial through the shared reset below.
                                switch (TableLoader.reactionOrTutorialPage) {
                                    case 462:
                                        TableLoader.tugState = 4;
                                        TableLoader.pullCycle = 1;
                                        TableLoader.markedCell = 2;
                                        break;

                                    case 463:
                                        TableLoader.tugState = 5;
                                        TableLoader.pullCycle = 1;
                                        TableLoader.markedCell = 2;
                                        break;

                                    case 464:
                                        TableLoader.tugState = 4;
                                        TableLoader.pullCycle = 1;
                                        TableLoader.markedCell = 2;
                                        break;

                                    case 465:
                                        TableLoader.tugState = 0;
                                        TableLoader.pullCycle = 1;
                                        TableLoader.markedCell = 2;
                                        break;

                                    case 466:
                                        TableLoader.tugState = 4;
                                        TableLoader.strainLevel = 4;
                                        TableLoader.pullCycle = 1;
                                        break;

                                    case 467:
                                        TableLoader.strainLevel = 5;
                                        TableLoader.pullCycle = 1;
                                        break;

                                    default:
                                        break;
                                }
                                if (TableLoader.reactionOrTutorialPage >= 468) {
                                    break;
                                }
                                break l2;

                            case 6:
                            case 17:
                                TableLoader.moveTick = 4;
                                TableLoader.counterEe = 4;
                                TableLoader.markedCell++;
                                if (TableLoader.tugState == 4 || TableLoader.tugState == 5) {
                                    TableLoader.strainLevel++;
                                }
                                TableLoader.tugOffset += 7;
                                if (TableLoader.markedCell > 4) {
                                    TableLoader.markedCell = 4;
                                    TableLoader.petFace = 2;
                                    TableLoader.hitRow = 1;
                                }
                                if (TableLoader.tugState != 4 && TableLoader.tugState != 5) {
                                    break l2;
                                }
                                TableLoader.lastHitCell = 1;
                                break l2;

                            // Keys 12 and 13 skip the tutorial straight to the shared reset.
                            case 12:
                            case 13:
                                break;

                            default:
                                break l2;
                        }
                        // Shared start for mode 6. It clears motion, sets the start delay and
                        // places the object at (73, 145).
                        TableLoader.subState = 10;
                        openResultDialog(0, 3, 0);
                        TableLoader.startDelayTicks = 0;
                        TableLoader.reactionOrTutorialPage = 29;
                        TableLoader.gameLevel = 0;
                        TableLoader.tugState = 0;
                        TableLoader.tugOffset = 0;
                        TableLoader.strainLevel = 0;
                        TableLoader.poseX = 73;
                        TableLoader.poseY = 145;
                        break;
                    }
                    if (TableLoader.subState == 2) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                TableLoader.moveTick = 0;
                                TableLoader.counterEe = 0;
                                TableLoader.markedCell--;
                                if (--TableLoader.strainLevel < 0) {
                                    TableLoader.strainLevel = 0;
                                }
                                if (TableLoader.markedCell < 0) {
                                    TableLoader.markedCell = 0;
                                    TableLoader.petFace = 2;
                                    TableLoader.hitRow = 1;
                                }
                                TableLoader.tugOffset -= 4;
                                break l2;

                            case 6:
                            case 17:
                                TableLoader.moveTick = 4;
                                TableLoader.counterEe = 4;
                                TableLoader.markedCell++;
                                if (TableLoader.tugState == 4 || TableLoader.tugState == 5) {
                                    TableLoader.strainLevel++;
                                }
                                TableLoader.tugOffset += 7;
                                if (TableLoader.markedCell > 4) {
                                    TableLoader.markedCell = 4;
                                    TableLoader.petFace = 2;
                                    TableLoader.hitRow = 1;
                                }
                                if (TableLoader.tugState != 4 && TableLoader.tugState != 5) {
                                    break l2;
                                }
                                TableLoader.petFace = 13;
                                TableLoader.lastHitCell = 1;
                                // A positive pushStrengths entry drops opponentStamina at once. A zero or
                                // negative entry drops it by 1 every (-entry + 1) presses, with
                                // pushPressCount counting the presses.
                                if (TableLoader.pushStrengths[TableLoader.gameLevel] > 0) {
                                    TableLoader.opponentStamina -= TableLoader.pushStrengths[TableLoader.gameLevel];
                                    break l2;
                                }
                                if (TableLoader.pushPressCount >= -TableLoader.pushStrengths[TableLoader.gameLevel]) {
                                    TableLoader.pushPressCount = 0;
                                    TableLoader.opponentStamina--;
                                }
                                TableLoader.pushPressCount++;
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.subState != 10 && TableLoader.subState != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.startDelayTicks += 6;
                    break;

                case 7:
                    switch (TableLoader.subState) {
                        case 0:
                            // Mode 7 tutorial steps reactionOrTutorialPage from 469. The game starts at 474,
                            // with reactionOrTutorialPage re-rolled in 48 to 63.
                            if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5 || ++TableLoader.reactionOrTutorialPage < 474) {
                                break l2;
                            }
                            TableLoader.reactionOrTutorialPage = RandomSource.roll(48, 63);
                            TableLoader.subState = 10;
                            openResultDialog(0, 3, 0);
                            TableLoader.startDelayTicks = 0;
                            break l2;

                        case 2:
                            switch (RandomSource.keyCode) {
                                case 4:
                                case 16:
                                    // actorDirection cycles through 1 to 8. Confirm jumps 4 positions,
                                    // so 3 goes to 7 and 6 goes to 2.
                                    if (--TableLoader.actorDirection == 0) {
                                        TableLoader.actorDirection = 8;
                                    }
                                    GameBase.playSound(971);
                                    break l2;

                                case 5:
                                case 20:
                                    if (TableLoader.actorDirection <= 4) {
                                        TableLoader.actorDirection += 4;
                                    } else {
                                        TableLoader.actorDirection -= 4;
                                    }
                                    GameBase.playSound(971);
                                    break l2;

                                case 6:
                                case 17:
                                    if (++TableLoader.actorDirection == 9) {
                                        TableLoader.actorDirection = 1;
                                    }
                                    GameBase.playSound(971);
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 10:
                        case 11:
                            if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                                break l2;
                            }
                            TableLoader.startDelayTicks += 6;
                            break l2;

                        default:
                            break l2;
                    }

                case 8:
                    if (RandomSource.keyCode == 255) {
                        TableLoader.lastKeyCode = -1;
                    } else {
                        TableLoader.lastKeyCode = RandomSource.keyCode;
                    }
                    if (RandomSource.keyCode == 13) {
                        // In mode 8, back negates storyTextHeight into storyScrollY.
                        TableLoader.storyScrollY = -TableLoader.storyTextHeight;
                    }
                    break;

                default:
                    break;
            }

            // The result dialog handles input only after resultDialogFrames passes 5, so a held key does
            // not dismiss it at once. resultDialogStep is its step.
            if (TableLoader.resultDialogOpen == 1 && TableLoader.resultDialogFrames > 5 && TableLoader.tutorialState != 1) {
                l16: switch (RandomSource.keyCode) {
                    case 5:
                    case 20:
                        switch (TableLoader.resultDialogStep) {
                            case 2:
                                // Step 2 needs no exit here: it falls through to the stage checks
                                // below, like steps 11, 17, 20, 26 and 35.
                                accumulateScore();
                                break;

                            case 5:
                                accumulateScore();
                                settleMiniGame();
                                exitMiniGame();
                                break l16;

                            case 11:
                            case 17:
                            case 20:
                            case 26:
                            case 35:
                                break;

                            case 14:
                            case 29:
                            case 32:
                            case 65:
                            case 68:
                            case 71:
                            case 74:
                            case 77:
                                settleMiniGame();
                                exitMiniGame();
                                break l16;

                            case 41:
                            case 44:
                                TableLoader.resultDialogOpen = 0;
                                TableLoader.subState = 0;
                                break l16;

                            case 50:
                            case 53:
                            case 56:
                            case 59:
                            case 62:
                                grantBonusItem();
                                exitMiniGame();
                                break l16;

                            case 83:
                            case 86:
                            case 89:
                            case 92:
                            case 95:
                            case 98:
                                TableLoader.resultDialogOpen = 0;
                                break l16;

                            default:
                                break l16;
                        }
                        // Stage goals from 10 up are checked once, when the result is confirmed.
                        // Stages 21 to 26 add the round's score, times 100, to stageScore, so
                        // progress builds across rounds.
                        if (TableLoader.stageIndex >= 10 && TableLoader.stageDoneFlags[TableLoader.stageIndex] == 0) {
                            switch (TableLoader.stageIndex) {
                                case 11:
                                    if (TableLoader.resultDialogStep == 2 && TableLoader.dropWinPrize >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 12:
                                    if (TableLoader.resultDialogStep == 11 && TableLoader.gameScore >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 13:
                                    if (TableLoader.resultDialogStep != 17 && TableLoader.resultDialogStep != 20 || TableLoader.gameScore < TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        break;
                                    }
                                    completeStage();
                                    break;

                                case 14:
                                    if (TableLoader.resultDialogStep != 17 && TableLoader.resultDialogStep != 20 || TableLoader.gameScore < TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        break;
                                    }
                                    completeStage();
                                    break;

                                case 15:
                                    if (TableLoader.resultDialogStep == 11 && TableLoader.gameScore >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 16:
                                    if (TableLoader.resultDialogStep != 17 && TableLoader.resultDialogStep != 20 || TableLoader.gameScore < TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        break;
                                    }
                                    completeStage();
                                    break;

                                case 17:
                                    if (TableLoader.resultDialogStep == 26 && TableLoader.gameLevel >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 18:
                                    if (TableLoader.resultDialogStep == 35 && TableLoader.moveTick >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 19:
                                    if (TableLoader.resultDialogStep == 26 && TableLoader.gameLevel >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 20:
                                    if (TableLoader.resultDialogStep == 35 && TableLoader.moveTick >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 21:
                                    // The stageScore += inside the condition only runs when the mode
                                    // test passes, because && short-circuits.
                                    if (TableLoader.gameMode == 3 && (TableLoader.stageScore += TableLoader.dropWinPrize * 100) >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 22:
                                    if (TableLoader.gameMode == 4 && (TableLoader.stageScore += TableLoader.gameScore * 100) >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 23:
                                    if (TableLoader.gameMode == 5 && (TableLoader.stageScore += TableLoader.gameScore * 100) >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 24:
                                    if (TableLoader.gameMode == 6 && (TableLoader.stageScore += (TableLoader.gameLevel + 1) * 100) >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 25:
                                    if (TableLoader.gameMode == 7 && (TableLoader.stageScore += (TableLoader.moveTick + 1) * 100) >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 26:
                                    if ((TableLoader.stageScore += computeBonus()) >= TableLoader.stageGoals[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 27:
                                    // Stages 27 to 30 need a new best in the matching mode. They
                                    // run before bestScores is updated below, so the comparison is
                                    // against the old best.
                                    if (TableLoader.gameMode == 4 && TableLoader.bestScores[3] < TableLoader.gameScore) {
                                        completeStage();
                                    }
                                    break;

                                case 28:
                                    if (TableLoader.gameMode == 5 && TableLoader.bestScores[4] < TableLoader.gameScore) {
                                        completeStage();
                                    }
                                    break;

                                case 29:
                                    if (TableLoader.gameMode == 6 && TableLoader.bestScores[5] < TableLoader.gameLevel + 1) {
                                        completeStage();
                                    }
                                    break;

                                case 30:
                                    if (TableLoader.gameMode == 7 && TableLoader.bestScores[6] < TableLoader.moveTick) {
                                        completeStage();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                        // Best scores are updated after the stage checks, for the reason above.
                        switch (TableLoader.gameMode) {
                            case 4:
                                if (TableLoader.bestScores[3] < TableLoader.gameScore) {
                                    TableLoader.bestScores[3] = TableLoader.gameScore;
                                }
                                break;

                            case 5:
                                if (TableLoader.bestScores[4] < TableLoader.gameScore) {
                                    TableLoader.bestScores[4] = TableLoader.gameScore;
                                }
                                break;

                            case 6:
                                if (TableLoader.bestScores[5] < TableLoader.gameLevel + 1) {
                                    TableLoader.bestScores[5] = TableLoader.gameLevel + 1;
                                }
                                break;

                            case 7:
                                if (TableLoader.bestScores[6] < TableLoader.moveTick) {
                                    TableLoader.bestScores[6] = TableLoader.moveTick;
                                }
                                break;

                            default:
                                break;
                        }
                        // settleMiniGame runs before the follow-up decision, so any reward is
                        // applied whether or not a bonus dialog follows.
                        settleMiniGame();
                        switch (TableLoader.gameMode) {
                            case 3:
                                // A bonus offer follows only if that mode's bonusItemsWon entry is
                                // unused, the score threshold is met and a roll gives 1. Otherwise
                                // the mini-game exits. placedBonusItem picks which dialog line is shown.
                                if (TableLoader.bonusItemsWon[0] == 0 && TableLoader.resultDialogStep == 2) {
                                    if ((TableLoader.chanceRoll = RandomSource.roll(0, 2)) == 1) {
                                        if (TableLoader.placedBonusItem >= 1) {
                                            TableLoader.resultDialogStyle = 3;
                                            TableLoader.resultDialogStep = 50;
                                            break l16;
                                        }
                                        TableLoader.resultDialogStyle = 2;
                                        TableLoader.resultDialogStep = 65;
                                        break l16;
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 4:
                                if (TableLoader.bonusItemsWon[1] == 0 && TableLoader.resultDialogStep == 11) {
                                    if (TableLoader.gameLevel >= 9) {
                                        if ((TableLoader.chanceRoll = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.placedBonusItem >= 1) {
                                                TableLoader.resultDialogStyle = 3;
                                                TableLoader.resultDialogStep = 53;
                                            } else {
                                                TableLoader.resultDialogStyle = 2;
                                                TableLoader.resultDialogStep = 68;
                                            }
                                            break l16;
                                        }
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 5:
                                if (TableLoader.bonusItemsWon[2] == 0 && (TableLoader.resultDialogStep == 17 || TableLoader.resultDialogStep == 20)) {
                                    if (TableLoader.gameScore > 50) {
                                        if ((TableLoader.chanceRoll = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.placedBonusItem >= 1) {
                                                TableLoader.resultDialogStyle = 3;
                                                TableLoader.resultDialogStep = 56;
                                            } else {
                                                TableLoader.resultDialogStyle = 2;
                                                TableLoader.resultDialogStep = 71;
                                            }
                                            break l16;
                                        }
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 6:
                                if (TableLoader.bonusItemsWon[3] == 0 && TableLoader.resultDialogStep == 26) {
                                    if (TableLoader.gameLevel >= 7) {
                                        if ((TableLoader.chanceRoll = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.placedBonusItem >= 1) {
                                                TableLoader.resultDialogStyle = 3;
                                                TableLoader.resultDialogStep = 59;
                                            } else {
                                                TableLoader.resultDialogStyle = 2;
                                                TableLoader.resultDialogStep = 74;
                                            }
                                            break l16;
                                        }
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 7:
                                if (TableLoader.bonusItemsWon[4] == 0 && TableLoader.resultDialogStep == 35) {
                                    if (TableLoader.moveTick >= 50) {
                                        if ((TableLoader.chanceRoll = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.placedBonusItem >= 1) {
                                                // Mode 7 assigns resultDialogStyle the other way round to
                                                // modes 3 to 6: 2 with placedBonusItem, 3 without.
                                                TableLoader.resultDialogStyle = 2;
                                                TableLoader.resultDialogStep = 62;
                                            } else {
                                                TableLoader.resultDialogStyle = 3;
                                                TableLoader.resultDialogStep = 77;
                                            }
                                            break l16;
                                        }
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            default:
                                break l16;
                        }

                    default:
                        break;
                }
                // Step 8 offers to continue: confirm starts the next round with gameLevel + 1, and
                // back moves to the final step 11.
                if (TableLoader.resultDialogStep == 8) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            TableLoader.gameLevel++;
                            setupBoard();
                            TableLoader.subState = 10;
                            openResultDialog(0, 3, 0);
                            break;

                        case 13:
                            TableLoader.resultDialogStep = 11;
                            TableLoader.resultDialogStyle = 0;
                            accumulateScore();
                            break;

                        default:
                            break;
                    }
                }
                // Step 23 is the same for mode 6. It resets the run values and starts the next
                // round at (73, 145).
                if (TableLoader.resultDialogStep == 23) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            TableLoader.opponentStamina = 63;
                            TableLoader.markedCell = 2;
                            TableLoader.gameLevel++;
                            TableLoader.strainLevel = 0;
                            TableLoader.tugOffset = 0;
                            TableLoader.opponentMoveTimer = 0;
                            TableLoader.gameTimer = 0;
                            TableLoader.tugState = 8;
                            TableLoader.subState = 10;
                            openResultDialog(0, 3, 0);
                            TableLoader.startDelayTicks = 0;
                            TableLoader.reactionOrTutorialPage = 0;
                            TableLoader.tugState = 0;
                            TableLoader.poseX = 73;
                            TableLoader.poseY = 145;
                            break;

                        case 13:
                            TableLoader.resultDialogStep = 26;
                            accumulateScore();
                            break;

                        default:
                            break;
                    }
                }
                // Steps 39 and 47 either replay the round (confirm) or leave to the room view with
                // actionStat 5 (back).
                if (TableLoader.resultDialogStep == 39) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            applyBallGameScore();
                            TableLoader.resultDialogOpen = 0;
                            TableLoader.gameTimer = 0;
                            TableLoader.gameScore = 0;
                            TableLoader.subState = 0;
                            TableLoader.actorDirection = -1;
                            TableLoader.actorX = 44 + RandomSource.roll(0, 44);
                            TableLoader.actorY = 20;
                            TableLoader.tugOffset = 0;
                            TableLoader.tugState = RandomSource.roll(-12, 12);
                            break;

                        case 13:
                            TableLoader.resultDialogOpen = 0;
                            TableLoader.pendingState = 0;
                            TableLoader.roomState = 0;
                            TableLoader.petMode = 0;
                            applyBallGameScore();
                            TableLoader.actionStat = 5;
                            restoreRoomView();
                            break;

                        default:
                            break;
                    }
                }
                if (TableLoader.resultDialogStep == 47) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            applyBallGameScore();
                            TableLoader.resultDialogOpen = 0;
                            TableLoader.gameTimer = 0;
                            TableLoader.gameScore = 0;
                            TableLoader.subState = 0;
                            TableLoader.actorDirection = 0;
                            for (int i = 0; i <= TableLoader.moverCount - 1; i++) {
                                TableLoader.moverKindOrDirection[i] = 255;
                            }
                            break;

                        case 13:
                            TableLoader.resultDialogOpen = 0;
                            TableLoader.roomState = 0;
                            TableLoader.petMode = 0;
                            applyBallGameScore();
                            TableLoader.actionStat = 5;
                            restoreRoomView();
                            break;

                        default:
                            break;
                    }
                }
                if (TableLoader.resultDialogStep == 80) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            if (TableLoader.placedBonusItem >= 1) {
                                // Buying the bonus item needs placedBonusItem and strictly more than
                                // 200000 money. bonusItemsWon[5] is set so it is offered only once.
                                if (TableLoader.money > 200000) {
                                    TableLoader.resultDialogStep = 89;
                                    grantBonusItem();
                                    TableLoader.bonusItemsWon[5] = 1;
                                    TableLoader.money -= 200000;
                                    break;
                                }
                                TableLoader.resultDialogStep = 86;
                                break;
                            }
                            TableLoader.resultDialogStep = 92;
                            break;

                        case 13:
                            TableLoader.resultDialogStep = 83;
                            break;

                        default:
                            break;
                    }
                }
            }
        } else {
            // Pause-menu input. The method always returns 0 after it, so the pending-dialog code
            // below never runs in the same frame.
            if (TableLoader.pauseMenuOpen >= 1) {
                // With the overlay open, confirm closes it and any dialog, and back only hides it.
                if (GameBase.quitConfirmOpen == 1) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            TableLoader.resultDialogOpen = 0;
                            GameBase.quitConfirmOpen = 0;
                            returnToTitle();
                            break;

                        case 13:
                            GameBase.quitConfirmOpen = 0;
                            break;

                        default:
                            break;
                    }
                } else {
                    switch (RandomSource.keyCode) {
                        case 2:
                        case 18:
                            if (TableLoader.pagerOpen == 0 && --TableLoader.pauseCursor < 0) {
                                // The pause menu has 5 entries (0 to 4) on page 0 and 2 entries on
                                // the settings page (pausePage 6).
                                TableLoader.pauseCursor = TableLoader.pausePage == 6 ? 1 : 4;
                            }
                            break;

                        case 4:
                        case 16:
                            if (TableLoader.pagerOpen == 1 && --GameBase.cursor < 0) {
                                GameBase.cursor = GameBase.cursorLimit - 1;
                            }
                            break;

                        case 5:
                        case 20:
                            if (TableLoader.pagerOpen == 0) {
                                switch (TableLoader.pauseCursor) {
                                    case 0:
                                        // On the settings page, entries 0 and 1 cycle gameSpeed
                                        // and sound as on the title menu. Elsewhere entry 0
                                        // resumes, and entry 1 saves and resumes.
                                        if (TableLoader.pausePage == 6) {
                                            if (++TableLoader.gameSpeed >= 3) {
                                                TableLoader.gameSpeed = 0;
                                            }
                                            saveSettings();
                                            break;
                                        }
                                        TableLoader.pauseMenuOpen = 0;
                                        break;

                                    case 1:
                                        if (TableLoader.pausePage == 6) {
                                            if (++TableLoader.soundLevel >= 4) {
                                                TableLoader.soundLevel = 0;
                                            }
                                            // As on the title's settings page, level 0 stops
                                            // the sample the previous level started.
                                            if (TableLoader.soundLevel > 0) {
                                                GameBase.playSound(964);
                                            } else {
                                                GameBase.stopSound();
                                            }
                                            saveSettings();
                                            break;
                                        }
                                        TableLoader.pauseMenuOpen = 0;
                                        saveGame();
                                        break;

                                    case 2:
                                        if (TableLoader.pausePage != 6) {
                                            TableLoader.pauseCursor = 0;
                                            TableLoader.pausePage = 6;
                                        }
                                        break;

                                    case 3:
                                        GameBase.showMessage(888);
                                        break;

                                    case 4:
                                        GameBase.quitConfirmOpen = 1;
                                        break;

                                    default:
                                        break;
                                }
                            }
                            break;

                        case 6:
                        case 17:
                            if (TableLoader.pagerOpen == 1 && ++GameBase.cursor >= GameBase.cursorLimit) {
                                GameBase.cursor = 0;
                            }
                            break;

                        case 8:
                        case 19:
                            if (TableLoader.pagerOpen == 0) {
                                TableLoader.pauseCursor++;
                                if (TableLoader.pausePage == 6) {
                                    if (TableLoader.pauseCursor > 1) {
                                        TableLoader.pauseCursor = 0;
                                    }
                                    break;
                                }
                                if (TableLoader.pauseCursor > 4) {
                                    TableLoader.pauseCursor = 0;
                                }
                            }
                            break;

                        case 13:
                            // Back leaves settings with the cursor on entry 2, the one that opened
                            // it. On the main page, back resumes the game.
                            if (TableLoader.pausePage == 6) {
                                TableLoader.pausePage = 0;
                                TableLoader.pauseCursor = 2;
                                break;
                            }
                            if (TableLoader.pagerOpen == 1) {
                                TableLoader.pagerOpen = 0;
                                break;
                            }
                            TableLoader.pauseMenuOpen = 0;
                            break;

                        default:
                            break;
                    }
                }
                return 0;
            }
            if (TableLoader.pendingState >= 1) {
                switch (RandomSource.keyCode) {
                    case 2:
                    case 8:
                    case 18:
                    case 19:
                        // Every yes/no dialog shares dialogChoice as its choice (0 or 1), and the
                        // vertical keys toggle it.
                        TableLoader.dialogChoice = ++TableLoader.dialogChoice & 1;
                        break;

                    default:
                        break;
                }

                if (TableLoader.pendingState == 1) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            // pendingState 1 picks a mini-game: 0 goes to room state 9 and 1 goes
                            // to room state 8. Both start with the tutorial (subState 4) and
                            // their own start delay.
                            if (TableLoader.dialogChoice == 0) {
                                TableLoader.actionSlot = -1;
                                TableLoader.petMode = 5;
                                TableLoader.roomState = 9;
                                TableLoader.gameTimer = 0;
                                TableLoader.actorDirection = 0;
                                TableLoader.gameScore = 0;
                                TableLoader.subState = 4;
                                TableLoader.pendingState = 0;
                                openResultDialog(0, 7, 44);
                                TableLoader.actorX = 88;
                                TableLoader.actorY = 70;
                                TableLoader.actorSpeed = 0;
                                TableLoader.actorDirection = 0;
                                for (int i = 0; i <= TableLoader.moverCount - 1; i++) {
                                    TableLoader.moverKindOrDirection[i] = 255;
                                }

                                TableLoader.statBarStart = TableLoader.petStats[4] * 50 / 100;
                                break;
                            }
                            if (TableLoader.dialogChoice == 1) {
                                TableLoader.actionSlot = -1;
                                TableLoader.roomState = 8;
                                TableLoader.petMode = 5;
                                TableLoader.gameTimer = 0;
                                TableLoader.actorDirection = -1;
                                TableLoader.gameScore = 0;
                                TableLoader.subState = 4;
                                TableLoader.actorX = 44 + RandomSource.roll(0, 44);
                                TableLoader.actorY = 20;
                                TableLoader.actorDirection = 0;
                                TableLoader.hitRow = 0;
                                TableLoader.tugState = RandomSource.roll(-12, 12);
                                TableLoader.tugOffset = 0;
                                TableLoader.poseX = 0;
                                TableLoader.poseY = 0;
                                TableLoader.pendingState = 0;
                                openResultDialog(0, 7, 41);
                                TableLoader.statBarStart = TableLoader.petStats[4] * 50 / 100;
                            }
                            break;

                        default:
                            break;
                    }
                } else if (TableLoader.pendingState == 15) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            GameBase.playSound(958);
                            resetPlayerPosition();
                            TableLoader.gameMode = 8;
                            TableLoader.storyStep = -1;
                            TableLoader.pendingState = 0;
                            break;

                        default:
                            break;
                    }
                } else if (TableLoader.pendingState == 19) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            if (TableLoader.dialogChoice == 0) {
                                // Buying needs the second-to-last board slot free, because the
                                // last slot is kept as the 255 end marker. Otherwise pendingState
                                // 27 shows.
                                if (TableLoader.objectType[TableLoader.objectCount - 2] != 255) {
                                    TableLoader.pendingState = 27;
                                    break;
                                }
                                buySelectedItem(TableLoader.menuPage + TableLoader.listRow + TableLoader.listScroll);
                                TableLoader.pendingState = 23;
                                break;
                            }
                            TableLoader.pendingState = 0;
                            break;

                        default:
                            break;
                    }
                } else if (TableLoader.pendingState != 11 && TableLoader.pendingState != 13 && TableLoader.pendingState != 57) {
                    if (TableLoader.pendingState == 39) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                if (TableLoader.dialogChoice == 0) {
                                    TableLoader.pendingState = 41;
                                    TableLoader.visitState = 3;
                                    // Choice 0 halves money, rounded down, and keeps that half in
                                    // phoneStake. For example, 7 becomes 4, with 3 kept. Choice 1
                                    // keeps nothing.
                                    TableLoader.phoneStake = TableLoader.money / 2;
                                    TableLoader.stageTaskCount = TableLoader.money / 2;
                                    TableLoader.money -= TableLoader.money / 2;
                                    TableLoader.petMode = 0;
                                    break;
                                }
                                TableLoader.phoneStake = 1;
                                TableLoader.pendingState = 43;
                                TableLoader.visitState = 3;
                                TableLoader.stageTaskCount = 0;
                                TableLoader.petMode = 0;
                                break;

                            default:
                                break;
                        }
                    } else if (TableLoader.pendingState == 45) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.pendingState = 53;
                                TableLoader.visitState = 3;
                                break;

                            default:
                                break;
                        }
                    } else if (TableLoader.pendingState == 47) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.pendingState = 55;
                                break;

                            default:
                                break;
                        }
                    } else if (TableLoader.pendingState == 53) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.pendingState = 0;
                                // The kept half is paid back doubled.
                                TableLoader.money += TableLoader.phoneStake << 1;
                                TableLoader.visitState = 3;
                                TableLoader.phoneStake = 0;
                                break;

                            default:
                                break;
                        }
                    } else if (TableLoader.pendingState != 49 && TableLoader.pendingState != 51 && TableLoader.pendingState != 55) {
                        if (TableLoader.pendingState == 69) {
                            switch (RandomSource.keyCode) {
                                case 5:
                                case 20:
                                    if (TableLoader.dialogChoice == 0) {
                                        TableLoader.pendingState = 0;
                                        break;
                                    }
                                    if (TableLoader.dialogChoice == 1) {
                                        // Confirming a reset sends the player back to stage 10 and
                                        // clears the stage's running score stageScore.
                                        TableLoader.stageIndex = 10;
                                        TableLoader.miniGameTally = 100000;
                                        TableLoader.stageScore = 0;
                                        TableLoader.pendingState = 0;
                                    }
                                    break;

                                default:
                                    break;
                            }
                        } else if (TableLoader.pendingState == 71) {
                            switch (RandomSource.keyCode) {
                                case 5:
                                case 20:
                                    TableLoader.petMode = 3;
                                    TableLoader.petTargetX = 157;
                                    TableLoader.petTargetY = 145;
                                    TableLoader.petTarget = 248;
                                    TableLoader.pendingState = 0;
                                    break;

                                case 13:
                                    TableLoader.petMode = 0;
                                    TableLoader.statBarFrame = 0;
                                    TableLoader.statBarIndex = 4;
                                    TableLoader.statBarStart = TableLoader.petStats[4] * 50 / 100;
                                    // Declining costs 6 points of petStats[4] and 3 points of
                                    // petStats[5]. statBarStart is taken first, from the value before
                                    // the cut.
                                    TableLoader.petStats[4] -= 6;
                                    TableLoader.petStats[5] -= 3;
                                    clampStats();
                                    TableLoader.pendingState = 0;
                                    break;

                                default:
                                    break;
                            }
                        } else if (TableLoader.pendingState == 3 || TableLoader.pendingState == 5 || TableLoader.pendingState == 7 || TableLoader.pendingState == 9 || TableLoader.pendingState == 17
                                || TableLoader.pendingState >= 21 && TableLoader.pendingState <= 37 || TableLoader.pendingState >= 57) {
                            switch (RandomSource.keyCode) {
                                case 5:
                                case 20:
                                    TableLoader.pendingState = 0;
                                    break;

                                default:
                                    break;
                            }
                        }
                    } else {
                        // States 49, 51 and 55 also clear phoneStake on dismissal.
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.pendingState = 0;
                                TableLoader.phoneStake = 0;
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            if (TableLoader.dialogChoice == 0) {
                                // Removing an item whose placementGroups is 2 to 9 leads on to
                                // pendingState 65.
                                if (TableLoader.pendingState == 13) {
                                    if (TableLoader.placementGroups[TableLoader.objectType[TableLoader.currentSlot]] > 1 && TableLoader.placementGroups[TableLoader.objectType[TableLoader.currentSlot]] < 10) {
                                        TableLoader.pendingState = 65;
                                    } else {
                                        TableLoader.pendingState = 0;
                                    }
                                } else {
                                    TableLoader.pendingState = 0;
                                }

                                if (TableLoader.placementGroups[TableLoader.objectType[TableLoader.currentSlot]] != 255) {
                                    if (TableLoader.placeableFlags[TableLoader.objectType[TableLoader.currentSlot]] >= 1) {
                                        // The item the player is standing at cannot be moved while
                                        // petMode is 3 or 4.
                                        if (TableLoader.currentSlot == TableLoader.petTarget && (TableLoader.petMode == 3 || TableLoader.petMode == 4)) {
                                            TableLoader.pendingState = 29;
                                        } else {
                                            TableLoader.roomState = 4;
                                            TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                            TableLoader.objectX[TableLoader.currentSlot] = 88;
                                            TableLoader.objectY[TableLoader.currentSlot] = 138;
                                            // Each placementGroups group puts the item at a fixed spot and
                                            // hides other items of the same group, so only one of
                                            // each is shown.
                                            switch (TableLoader.placementGroups[TableLoader.objectType[TableLoader.currentSlot]]) {
                                                case 2:
                                                    for (int i = 0; i < TableLoader.objectCount; i++) {
                                                        if (TableLoader.objectType[i] >= 7 && TableLoader.objectType[i] <= 9) {
                                                            TableLoader.objectActive[i] = 0;
                                                        }
                                                    }

                                                    TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                                    TableLoader.objectX[TableLoader.currentSlot] = 167;
                                                    TableLoader.objectY[TableLoader.currentSlot] = 120;
                                                    break;

                                                case 3:
                                                    for (int i = 0; i < TableLoader.objectCount; i++) {
                                                        if (TableLoader.objectType[i] == 6 || TableLoader.objectType[i] == 10 || TableLoader.objectType[i] == 11) {
                                                            TableLoader.objectActive[i] = 0;
                                                        }
                                                    }

                                                    TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                                    TableLoader.objectX[TableLoader.currentSlot] = 134;
                                                    TableLoader.objectY[TableLoader.currentSlot] = 67;
                                                    break;

                                                case 4:
                                                    for (int i = 0; i < TableLoader.objectCount; i++) {
                                                        if (TableLoader.objectType[i] == 12 || TableLoader.objectType[i] == 13) {
                                                            TableLoader.objectActive[i] = 0;
                                                        }
                                                    }
                                                    TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                                    TableLoader.objectX[TableLoader.currentSlot] = 134;
                                                    TableLoader.objectY[TableLoader.currentSlot] = 67;
                                                    // Group 4 also swaps its id with the first placed
                                                    // group-3 item after it in the list. That keeps the
                                                    // drawing order fixed.
                                                    for (int i = TableLoader.currentSlot + 1; i < TableLoader.objectCount && TableLoader.objectType[i] != 255; i++) {
                                                        if ((TableLoader.objectType[i] == 6 || TableLoader.objectType[i] == 10 || TableLoader.objectType[i] == 11)
                                                                && TableLoader.objectActive[i] == 1) {
                                                            TableLoader.swapItem = TableLoader.objectType[i];
                                                            TableLoader.objectType[i] = TableLoader.objectType[TableLoader.currentSlot];
                                                            TableLoader.objectType[TableLoader.currentSlot] = TableLoader.swapItem;
                                                            break;
                                                        }
                                                    }
                                                    break;

                                                case 6:
                                                    TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                                    TableLoader.objectX[TableLoader.currentSlot] = 86;
                                                    TableLoader.objectY[TableLoader.currentSlot] = 68;
                                                    break;

                                                case 7:
                                                    TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                                    TableLoader.objectX[TableLoader.currentSlot] = 35;
                                                    TableLoader.objectY[TableLoader.currentSlot] = 62;
                                                    break;

                                                case 8:
                                                    TableLoader.objectActive[TableLoader.currentSlot] = 1;
                                                    TableLoader.objectX[TableLoader.currentSlot] = 120;
                                                    TableLoader.objectY[TableLoader.currentSlot] = 42;
                                                    TableLoader.burglarGuardPlaced = 1;
                                                    break;

                                                case 9:
                                                    TableLoader.objectActive[TableLoader.currentSlot] = 0;
                                                    break;

                                                default:
                                                    break;
                                            }
                                            // Any positive group returns to the storage list.
                                            // Group 0 stays in placement mode (room state 4).
                                            if (TableLoader.placementGroups[TableLoader.objectType[TableLoader.currentSlot]] > 0) {
                                                TableLoader.roomState = 3;
                                                TableLoader.counterAH = 0;
                                            }
                                        }
                                    } else if (TableLoader.objectType[TableLoader.currentSlot] >= 14 || TableLoader.objectType[TableLoader.currentSlot] <= 16) {
                                        TableLoader.counterAC = TableLoader.objectType[TableLoader.currentSlot] - 13;
                                        TableLoader.messCount = -1;
                                        TableLoader.messTimer = 0;
                                        TableLoader.objectType[TableLoader.currentSlot] = 255;
                                        GameBase.removeItem();
                                    }
                                }
                            } else {
                                TableLoader.pendingState = 0;
                                if (TableLoader.currentSlot == TableLoader.petTarget && (TableLoader.petMode == 3 || TableLoader.petMode == 4)) {
                                    TableLoader.pendingState = 29;
                                } else {
                                    if (TableLoader.objectActive[TableLoader.currentSlot] == 1) {
                                        if (TableLoader.objectType[TableLoader.currentSlot] == 29 || TableLoader.objectType[TableLoader.currentSlot] == 30) {
                                            TableLoader.objectActive[TableLoader.currentSlot] = 0;
                                            checkFridge();
                                        }

                                        // Ids 6 to 11 stay placed and show pendingState 25. Other
                                        // placed items are just taken down.
                                        if (TableLoader.objectType[TableLoader.currentSlot] >= 6 && TableLoader.objectType[TableLoader.currentSlot] <= 11) {
                                            TableLoader.pendingState = 25;
                                        } else {
                                            TableLoader.objectActive[TableLoader.currentSlot] = 0;
                                        }

                                        if (TableLoader.objectType[TableLoader.currentSlot] == 25 || TableLoader.objectType[TableLoader.currentSlot] == 26) {
                                            scanBonusItems();
                                        }

                                        if (TableLoader.objectType[TableLoader.currentSlot] == 32) {
                                            TableLoader.burglarGuardPlaced = 0;
                                        }
                                    } else {
                                        // Selling an unplaced item refunds half its price plus a
                                        // quarter, rounded down at each step. For example, price
                                        // 1000 refunds 500 + 250 = 750. The ownership flags for
                                        // ids 33, 34, 35 and 40 are cleared.
                                        TableLoader.money += TableLoader.itemPrices[TableLoader.objectType[TableLoader.currentSlot]] / 2 + TableLoader.itemPrices[TableLoader.objectType[TableLoader.currentSlot]] / 2 / 2;
                                        if (TableLoader.objectType[TableLoader.currentSlot] == 35) {
                                            TableLoader.ownsRunnerItem = 0;
                                        }

                                        if (TableLoader.objectType[TableLoader.currentSlot] == 40) {
                                            TableLoader.ownsTugItem = 0;
                                        }

                                        if (TableLoader.objectType[TableLoader.currentSlot] == 34) {
                                            TableLoader.ownsDodgeItem = 0;
                                        }

                                        if (TableLoader.objectType[TableLoader.currentSlot] == 33) {
                                            TableLoader.ownsPhone = 0;
                                        }

                                        TableLoader.objectType[TableLoader.currentSlot] = 255;
                                        GameBase.freeFridgeCells();
                                        GameBase.removeItem();
                                    }

                                    TableLoader.counterAH = 0;
                                }
                            }

                            // Keep the list cursor valid after an item is removed. The scroll is
                            // pulled in first, then the row.
                            int itemCount = GameBase.countItems();
                            if (TableLoader.listScroll > 0 && TableLoader.listScroll + 6 > itemCount) {
                                TableLoader.listScroll--;
                            }

                            if (TableLoader.listScroll + TableLoader.listRow + 1 > itemCount) {
                                TableLoader.listRow--;
                            }
                            break;

                        default:
                            break;
                    }
                }

                // Back closes most dialogs. States 45 and up stay open except 57 and up. 41 and 43
                // are reached by the yes/no dialog on the same key and advance the stage.
                if (RandomSource.keyCode == 13 && TableLoader.pendingState != 7) {
                    if (TableLoader.pendingState >= 57) {
                        TableLoader.pendingState = 0;
                    }

                    // Backing out of 39 still sets visitState 3 and clears petMode, the same as
                    // answering it.
                    if (TableLoader.pendingState == 39) {
                        TableLoader.visitState = 3;
                        TableLoader.petMode = 0;
                    }

                    if (TableLoader.pendingState == 41 || TableLoader.pendingState == 43) {
                        TableLoader.stageIndex++;
                        TableLoader.messagePhase = 1;
                        TableLoader.messageState = 2;
                        TableLoader.stageScore = 0;
                    }

                    if (TableLoader.pendingState < 45) {
                        TableLoader.pendingState = 0;
                    }
                    // Cancelling placement or removal of item 29 or 30 takes it down and refreshes
                    // the dependent items.
                    if ((TableLoader.pendingState == 11 || TableLoader.pendingState == 13) && TableLoader.objectActive[TableLoader.currentSlot] == 1 && (TableLoader.objectType[TableLoader.currentSlot] == 29 || TableLoader.objectType[TableLoader.currentSlot] == 30)) {
                        TableLoader.objectActive[TableLoader.currentSlot] = 0;
                        checkFridge();
                    }
                }
            }
        }

        return 0;
    }

    // ---------------------------------------------------------------------------------------------
    // Shop and storage categories, title menu, pause menu, the pending and result dialogs, and the
    // calls that leave a screen.
    //
    // Texts are drawn only by id. Most menu entries and dialog messages have ids that the sources
    // do not show; those are drawn as plain boxes with their entry or message number instead.
    // Footer labels follow the rest of updateGame: 758 over the confirm key (left) and 762 over
    // back (right), set again every frame they apply.
    // ---------------------------------------------------------------------------------------------

    // Scratch values for drawMenuEntries, so the menus do not allocate every frame.
    private static final int[] menuValues = new int[6];
    // The two choices of a yes/no dialog. Their label ids are not in the sources, so they are
    // drawn as numbers.
    private static final String[] choiceLabels = {"1", "2"};

    /**
     * Buys the item kind. The shop calls it with its entry menuPage + listRow + listScroll after
     * its own space check; grantStageReward and applyAlertEffects grant menuPage + listRow (no
     * list scroll) and credit the price first, so what they grant comes free.
     */
    private void buySelectedItem(int item) {
        int slot = 0;
        while (slot < TableLoader.objectCount && TableLoader.objectType[slot] != 255) {
            slot++;
        }
        // The last slot must stay 255 as the end marker (the shop's own check keeps it free). The
        // granting callers do not check, so a full list keeps the credited price instead.
        if (slot >= TableLoader.objectCount - 1) {
            return;
        }
        TableLoader.money -= TableLoader.itemPrices[item];
        // The list stays packed, so the item goes into the first free slot, not yet placed.
        TableLoader.objectType[slot] = item;
        TableLoader.objectActive[slot] = 0;
        TableLoader.objectX[slot] = 0;
        TableLoader.objectY[slot] = 0;
        // Food never shows in the storage list (categories 1..4). Without storage furniture
        // (fridgeSize 0) it goes on the floor at (47, 154), where checkFridge and the storage
        // panel put food, so the pet can reach it. With the furniture it stays unplaced, and the
        // storage cells are rebuilt from the list when the panel opens.
        if ((item <= 5 || item >= 42 && item <= 44) && TableLoader.fridgeSize == 0) {
            TableLoader.objectActive[slot] = 1;
            TableLoader.objectX[slot] = 47;
            TableLoader.objectY[slot] = 154;
        }
        // The ownership flags the sell path clears and loading rebuilds. Item 32 (burglarGuardPlaced)
        // counts only once placed, so it is not set here.
        if (item == 33) {
            TableLoader.ownsPhone = 1;
        }
        if (item == 34) {
            TableLoader.ownsDodgeItem = 1;
        }
        if (item == 35) {
            TableLoader.ownsRunnerItem = 1;
        }
        if (item == 40) {
            TableLoader.ownsTugItem = 1;
        }
    }

    /**
     * Leaves a mini-game after its result. returnToRoom does the whole return home (mode 2, room
     * 0, dialog closed, pet at the door, wealth band, round events), and it must run while
     * gameMode still names the mini-game, because its quest prompts 701..704 test the mode that
     * has just been played. Nothing else is needed: the mini-game state is set afresh on entry.
     */
    private void exitMiniGame() {
        returnToRoom();
    }

    /**
     * Ends the current game and returns to the title menu: quit from the pause menu, or the end of
     * the neglect sequence (room 7, endingType 1). Nothing here touches the save. The title tune
     * plays again, as at start-up, in place of any stop the caller has just requested.
     */
    private void returnToTitle() {
        // The overlays drawn after every mode must not carry the game's state into the title.
        TableLoader.pauseMenuOpen = 0;
        TableLoader.resultDialogOpen = 0;
        TableLoader.pendingState = 0;
        TableLoader.alertCode = -1;
        TableLoader.roomState = 0;
        TableLoader.endingType = 0;
        // Nor the visit under way: neither resetGameState nor loadGame clears these, so a delivery
        // (visitState) would arrive in the next game and an outing (outingPending) would block its
        // quick save.
        TableLoader.visitState = 0;
        TableLoader.outingPending = 0;
        TableLoader.gameMode = 1;
        // The title starts on its top page, as at start-up.
        TableLoader.menuLastEntry = TableLoader.linkUrl != null ? 5 : 4;
        TableLoader.menuPage = 0;
        TableLoader.menuCursor = 0;
        TableLoader.pagerOpen = 0;
        TableLoader.queuedTrack = -1;
        GameBase.playSound(957);
    }

    /**
     * Back to the room after the room ball games (rooms 8 and 9). The caller has closed the
     * dialog, made the pet idle and paid the reward. The pet kept its room position there (only
     * the ball and the catcher move), so it only needs the reaction every finished action ends
     * with: actionStat = 5 from the caller points it at stat 4, the one the game has just raised.
     */
    private void restoreRoomView() {
        pickSatisfiedBubble();
    }

    /**
     * Mode 1: the title menu. Page menuPage, cursor menuCursor, last index menuLastEntry, as the
     * mode-1 input moves them: 0 top (play, settings, help, about, [link,] exit), 1 new/continue,
     * 2 settings, 5 exit confirmation, 6 the link needs the application to close. With pagerOpen
     * 1 the help or about text is shown in the pager instead.
     */
    private void drawTitleMenu() {
        RandomSource.setColor(0);
        RandomSource.fillRect(TableLoader.playAreaLeft, TableLoader.playAreaTop, TableLoader.playAreaRight - 1, TableLoader.playAreaBottom - 1);
        TableLoader.leftSoftKeyText = 758;
        TableLoader.rightSoftKeyText = 762;
        if (TableLoader.pagerOpen == 1) {
            drawPager();
            return;
        }
        switch (TableLoader.menuPage) {
            case 0:
                // Back does nothing on the top page.
                TableLoader.rightSoftKeyText = -1;
                drawMenuEntries(TableLoader.menuLastEntry + 1, TableLoader.menuCursor, null, 0);
                break;

            case 1:
                // Continue (entry 1) only loads when a save exists; otherwise it shows notice 7.
                drawMenuEntries(2, TableLoader.menuCursor, null, TableLoader.hasSavedGame != 0 ? 0 : 2);
                break;

            case 2:
                menuValues[0] = TableLoader.gameSpeed;
                menuValues[1] = TableLoader.soundLevel;
                drawMenuEntries(2, TableLoader.menuCursor, menuValues, 0);
                break;

            default:
                // Pages 5 and 6 (and 7) are notices whose texts are not in the sources; the box
                // shows the number of the top entry that opened them (exit is the last, the link
                // the fifth).
                showMessage(String.valueOf(TableLoader.menuPage == 5 ? TableLoader.menuLastEntry + 1 : 5), null, -1);
                break;
        }
        RandomSource.setColor(0);
    }

    /**
     * Room 2, the shop. menuPage and menuCursor are the first and last kind of category categoryCursor;
     * the room-2 input reads them for its scroll limits and the purchase, and nothing else sets
     * them here, so they are derived every frame before anything reads them again.
     */
    private void drawShop() {
        TableLoader.menuPage = categoryFirst[TableLoader.categoryCursor];
        TableLoader.menuCursor = categoryLast[TableLoader.categoryCursor];
        BitmapFont font = RandomSource.font;
        int lineHeight = font.height();
        int x1 = TableLoader.playAreaLeft;
        int x2 = TableLoader.playAreaRight - 1;
        RandomSource.setColor(0);
        RandomSource.fillRect(x1, TableLoader.playAreaTop, x2, TableLoader.playAreaBottom - 1);
        int y = TableLoader.playAreaTop + 2;
        drawCategoryTabs(0, 5, TableLoader.categoryCursor, y);
        y += lineHeight + 6;
        // Six rows from the scroll listScroll; a kind above the rank growthRank is locked (greyed).
        int item = TableLoader.menuPage + TableLoader.listScroll;
        for (int row = 0; row < 6 && item <= TableLoader.menuCursor; row++, item++) {
            drawItemRow(y + row * 22, item, TableLoader.itemPrices[item], row == TableLoader.listRow,
                    TableLoader.growthRank >= TableLoader.itemUnlockRanks[item] ? 1 : 3);
        }
        y += 6 * 22 + 2;
        // The selected item's name (text 318 + kind) runs as a marquee when it is wider than its
        // strip. nameScrollTimer starts at -20 on entry, so the name holds still for 20 frames, and
        // restarts from 0 after every move.
        int selected = TableLoader.menuPage + TableLoader.listRow + TableLoader.listScroll;
        String name = FileStorage.loadText(318 + selected);
        int width = font.width(name);
        int offset = 0;
        if (width > 100 && TableLoader.nameScrollTimer > 0) {
            offset = TableLoader.nameScrollTimer % (width + 20);
        }
        TableLoader.nameScrollTimer++;
        RandomSource.setClipArea(x1 + 4, y, 100, lineHeight + 2);
        drawMenuText(name, x1 + 4 - offset, y + 1, TOP_LEFT, 1);
        if (offset > 0) {
            drawMenuText(name, x1 + 4 - offset + width + 20, y + 1, TOP_LEFT, 1);
        }
        RandomSource.resetClip(0);
        // Money, to compare with the prices.
        drawMenuText(String.valueOf(TableLoader.money), x2 - 4, y + 1, TOP_RIGHT, 1);
        // The shopkeeper's greeting (shopGreeting, chanceRoll) has no text id in the sources and is
        // not drawn.
        TableLoader.leftSoftKeyText = 758;
        TableLoader.rightSoftKeyText = 762;
        RandomSource.setColor(0);
    }

    /**
     * Room 3, the storage list: the slots of category categoryCursor (1..4) in list order, six rows
     * from the scroll listScroll, row listRow selected. The slot under the cursor (currentSlot) is
     * set by GameBase.countItems in the room-3 input, with the same categories.
     */
    private void drawStorageList() {
        BitmapFont font = RandomSource.font;
        int lineHeight = font.height();
        int x1 = TableLoader.playAreaLeft;
        int x2 = TableLoader.playAreaRight - 1;
        RandomSource.setColor(0);
        RandomSource.fillRect(x1, TableLoader.playAreaTop, x2, TableLoader.playAreaBottom - 1);
        int y = TableLoader.playAreaTop + 2;
        drawCategoryTabs(1, 4, TableLoader.categoryCursor, y);
        y += lineHeight + 6;
        int selected = 255;
        int n = 0;
        for (int i = 0; i < TableLoader.objectCount && TableLoader.objectType[i] != 255; i++) {
            if (TableLoader.objectType[i] < categoryFirst[TableLoader.categoryCursor] || TableLoader.objectType[i] > categoryLast[TableLoader.categoryCursor]) {
                continue;
            }
            int row = n++ - TableLoader.listScroll;
            if (row < 0 || row >= 6) {
                continue;
            }
            drawItemRow(y + row * 22, TableLoader.objectType[i], -1, row == TableLoader.listRow, 1);
            if (row == TableLoader.listRow) {
                selected = TableLoader.objectType[i];
            }
            // A placed item (objectActive 1) gets a small filled box at the end of its row.
            if (TableLoader.objectActive[i] == 1) {
                RandomSource.setColor(1);
                RandomSource.fillRect(x2 - 12, y + row * 22 + 7, x2 - 6, y + row * 22 + 13);
            }
        }
        y += 6 * 22 + 2;
        if (selected != 255) {
            RandomSource.setClipArea(x1 + 4, y, x2 - x1 - 8, lineHeight + 2);
            drawMenuText(FileStorage.loadText(318 + selected), x1 + 4, y + 1, TOP_LEFT, 1);
            RandomSource.resetClip(0);
            TableLoader.leftSoftKeyText = 758;
        }
        TableLoader.rightSoftKeyText = 762;
        RandomSource.setColor(0);
    }

    /**
     * Room 5, the mini-game menu: five entries, cursor categoryCursor. An entry is greyed while the
     * room-5 input would refuse it: 0 needs stage 10 or later, 2..4 need their item (ownsRunnerItem,
     * ownsTugItem, ownsDodgeItem), and each is closed while its entry of miniGameCounts is non-zero. A best
     * score, where one is kept (bestScores[2 + entry]), is shown on the row.
     */
    private void drawMiniGameMenu() {
        RandomSource.setColor(0);
        RandomSource.fillRect(TableLoader.playAreaLeft, TableLoader.playAreaTop, TableLoader.playAreaRight - 1, TableLoader.playAreaBottom - 1);
        int locked = 0;
        if (TableLoader.stageIndex <= 9) {
            locked |= 1;
        }
        if (TableLoader.ownsRunnerItem < 1) {
            locked |= 4;
        }
        if (TableLoader.ownsTugItem < 1) {
            locked |= 8;
        }
        if (TableLoader.ownsDodgeItem < 1) {
            locked |= 16;
        }
        for (int i = 0; i < 5; i++) {
            if (TableLoader.miniGameCounts[i] != 0) {
                locked |= 1 << i;
            }
            menuValues[i] = TableLoader.bestScores[2 + i] > 0 ? TableLoader.bestScores[2 + i] : -1;
        }
        drawMenuEntries(5, TableLoader.categoryCursor, menuValues, locked);
        TableLoader.leftSoftKeyText = 758;
        TableLoader.rightSoftKeyText = 762;
    }

    /**
     * Deliveries (visitState 1, from the phone order or the noon delivery) and a visitor leaving
     * (visitState 3). How the visit looked and how long it took is not in the sources: the courier
     * carries item 42 + panelCursor in from the door (walkerX, walkerY) to x 100, the spot the
     * pet is sent to meet a visitor (walkToVisitor), hands it over, charges it and walks back.
     */
    private void updateDelivery() {
        // Like every view, the visit waits while the pause menu or a dialog holds the game.
        boolean running = TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState == 0;
        // The pet sent to meet the visitor waits there (petTarget 250, petMode 5). Visitor
        // dialog 39 is the only one whose answer lets it go again, so it opens here. When the
        // other visitor dialogs (45, 47, 49, 51) come is not recoverable; they are not raised.
        if (running && TableLoader.petTarget == 250 && TableLoader.petMode == 5) {
            TableLoader.pendingState = 39;
            TableLoader.dialogChoice = 0;
            return;
        }
        if (TableLoader.visitState == 1) {
            if (running && (TableLoader.walkerX -= 2) <= 100) {
                TableLoader.menuPage = 42;
                TableLoader.listRow = TableLoader.panelCursor;
                buySelectedItem(TableLoader.menuPage + TableLoader.listRow);
                TableLoader.visitState = 3;
            }
            RandomSource.drawImageAnchored(TableLoader.playAreaLeft + TableLoader.walkerX, TableLoader.playAreaTop + TableLoader.walkerY, TableLoader.itemImages[42 + TableLoader.panelCursor], BOTTOM_HCENTER);
        } else if (TableLoader.visitState == 3) {
            if (running && (TableLoader.walkerX += 2) >= 167) {
                TableLoader.visitState = 0;
            }
        }
    }

    /**
     * The pending dialog pendingState: a framed box, with the choice dialogChoice for the dialogs whose
     * answer depends on it. The message texts are not in the sources, so the box shows the dialog
     * number, plus the amount at stake where there is one. Pure drawing: in mode 2 it runs twice a
     * frame.
     */
    private void showPendingDialog() {
        int state = TableLoader.pendingState;
        StringBuffer text = new StringBuffer();
        text.append(state);
        if (state == 19) {
            // The price of the item about to be bought.
            text.append('|').append(TableLoader.itemPrices[TableLoader.menuPage + TableLoader.listRow + TableLoader.listScroll]);
        } else if ((state == 11 || state == 57) && TableLoader.objectType[TableLoader.currentSlot] != 255) {
            // What selling the unplaced item would refund (choice 2), as the sell path computes it.
            int price = TableLoader.itemPrices[TableLoader.objectType[TableLoader.currentSlot]];
            text.append('|').append(price / 2 + price / 2 / 2);
        }
        if (state == 1 || state == 11 || state == 13 || state == 19 || state == 39 || state == 57 || state == 69) {
            showMessage(text.toString(), choiceLabels, TableLoader.dialogChoice);
        } else {
            showMessage(text.toString(), null, -1);
        }
        TableLoader.leftSoftKeyText = 758;
        // Back closes the dialogs below 45 and from 57 on, except notice 7; 71 declines the walk.
        TableLoader.rightSoftKeyText = state != 7 && (state < 45 || state >= 57) ? 762 : -1;
    }

    /**
     * The pause menu (pauseMenuOpen 1): page pausePage (0 the five entries resume, save, settings,
     * help, quit; 6 settings with gameSpeed and the sound level soundLevel), cursor pauseCursor.
     * GameBase.quitConfirmOpen 1 is the quit confirmation; pagerOpen 1 is the help pager.
     */
    private void drawPauseMenu() {
        TableLoader.leftSoftKeyText = 758;
        TableLoader.rightSoftKeyText = 762;
        if (TableLoader.pagerOpen == 1) {
            drawPager();
            return;
        }
        if (GameBase.quitConfirmOpen == 1) {
            // The confirmation text is not in the sources; the box shows the quit entry's number.
            showMessage(String.valueOf(5), null, -1);
            return;
        }
        if (TableLoader.pausePage == 6) {
            menuValues[0] = TableLoader.gameSpeed;
            menuValues[1] = TableLoader.soundLevel;
            drawMenuEntries(2, TableLoader.pauseCursor, menuValues, 0);
        } else {
            drawMenuEntries(5, TableLoader.pauseCursor, null, 0);
        }
    }

    /**
     * The result and countdown dialog (resultDialogOpen 1): style resultDialogStyle, step resultDialogStep. resultDialogFrames
     * counts the frames it has been shown; its input waits for resultDialogFrames > 5, and openResultDialog resets
     * it, so it is counted here every frame.
     */
    private void showResultDialog() {
        TableLoader.resultDialogFrames++;
        // The in-game tutorial (tutorialState) keeps resultDialogOpen set and pages through resultDialogStep values
        // that are also result steps; showTutorialWindow draws it, and the result input ignores it.
        if (TableLoader.tutorialState != 0) {
            return;
        }
        int step = TableLoader.resultDialogStep;
        if (TableLoader.resultDialogStyle == 3 && step <= 1) {
            // The start countdown: step 0 for 4 ticks of startDelayTicks, then step 1 for 2 more. Its
            // two texts are not in the sources, so the ticks left are shown instead.
            showMessage(String.valueOf((step == 0 ? 6 : 2) - TableLoader.startDelayTicks), null, -1);
            return;
        }
        // The step texts are not in the sources: the box shows the step number, then the score
        // of the round and the prize where the step has them.
        StringBuffer text = new StringBuffer();
        text.append(step);
        int score = -1;
        switch (TableLoader.gameMode) {
            case 2:
                // Rooms 8 and 9 score in gameScore; 39 and 47 are their results.
                if (step == 39 || step == 47) {
                    score = TableLoader.gameScore;
                }
                break;

            case 4:
            case 5:
                score = TableLoader.gameScore;
                break;

            case 6:
                score = TableLoader.gameLevel + 1;
                break;

            case 7:
                score = TableLoader.moveTick;
                break;

            default:
                break;
        }
        if (TableLoader.gameMode >= 3 && TableLoader.gameMode <= 7 && step >= 2 && step <= 35) {
            if (score >= 0) {
                text.append('|').append(score);
            }
            // The steps that pay computeBonus (8 and 23 offer to stop and take it); the failure
            // steps 14, 29 and 32 pay nothing.
            if (step == 2 || step == 5 || step == 8 || step == 11 || step == 17 || step == 20 || step == 23 || step == 26 || step == 35) {
                text.append('|').append(computeBonus());
            }
        } else if (TableLoader.gameMode == 2 && score >= 0) {
            text.append('|').append(score);
        }
        showMessage(text.toString(), null, -1);
        TableLoader.leftSoftKeyText = 758;
        // Back answers only the continue offers (8, 23), the room-game results (39, 47) and the
        // shop offer (80).
        TableLoader.rightSoftKeyText = step == 8 || step == 23 || step == 39 || step == 47 || step == 80 ? 762 : -1;
    }

    /**
     * The paged text viewer: page GameBase.cursor of GameBase.cursorLimit of text
     * GameBase.messageTextId, opened by GameBase.showMessage(int), which wrapped it into
     * GameBase.wrappedLines and paged it at this panel's width and line count.
     */
    private static void drawPager() {
        BitmapFont font = RandomSource.font;
        int lineHeight = font.height();
        int x1 = TableLoader.playAreaLeft + 4;
        int x2 = TableLoader.playAreaRight - 5;
        int y1 = TableLoader.playAreaTop + 4;
        int y2 = TableLoader.playAreaBottom - lineHeight - 6;
        drawMenuPanel(x1, y1, x2, y2);
        String text = FileStorage.loadText(GameBase.messageTextId);
        int lines = GameBase.messageLines;
        int perPage = GameBase.messagePageLines;
        // Clipped to the panel above the page number, in case a page holds more than fits.
        RandomSource.setClipArea(x1 + 1, y1 + 1, x2 - x1 - 1, y2 - y1 - lineHeight - 4);
        RandomSource.fontColor = 1;
        int y = y1 + 4;
        for (int i = GameBase.cursor * perPage; i < (GameBase.cursor + 1) * perPage && i < lines; i++) {
            int start = GameBase.wrappedLines[3 * i];
            font.drawSubstring(text, x1 + 4, y, start, GameBase.wrappedLines[3 * i + 1] - start);
            y += lineHeight;
        }
        RandomSource.resetClip(0);
        StringBuffer page = new StringBuffer();
        page.append(GameBase.cursor + 1).append('/').append(GameBase.cursorLimit);
        drawMenuText(page.toString(), TableLoader.screenCenterX, y2 - 2, BOTTOM_HCENTER, 1);
    }

    /**
     * count numbered rows centred on the screen, row selected framed, rows set in disabledMask
     * greyed, and values[i] at the row's end where it is 0 or more. The entries' own labels are
     * texts whose ids are not in the sources, so each row shows its number.
     */
    private static void drawMenuEntries(int count, int selected, int[] values, int disabledMask) {
        int rowHeight = RandomSource.font.height() + 6;
        int x1 = TableLoader.screenCenterX - 50;
        int x2 = TableLoader.screenCenterX + 49;
        int y = TableLoader.screenCenterY - count * rowHeight / 2;
        drawMenuPanel(x1 - 4, y - 4, x2 + 4, y + count * rowHeight + 3);
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                RandomSource.setColor(1);
                RandomSource.drawLine(x1, y, x2, y + rowHeight - 2);
            }
            int color = (disabledMask >> i & 1) != 0 ? 3 : 1;
            drawMenuText(String.valueOf(i + 1), x1 + 4, y + 3, TOP_LEFT, color);
            if (values != null && values[i] >= 0) {
                drawMenuText(String.valueOf(values[i]), x2 - 4, y + 3, TOP_RIGHT, color);
            }
            y += rowHeight;
        }
        RandomSource.setColor(0);
    }

    /**
     * count category tabs across the play area from category first, numbered as the shop numbers
     * them (category + 1), the selected one framed.
     */
    private static void drawCategoryTabs(int first, int count, int selected, int y) {
        int lineHeight = RandomSource.font.height();
        int width = (TableLoader.playAreaRight - TableLoader.playAreaLeft) / count;
        for (int i = 0; i < count; i++) {
            int x = TableLoader.playAreaLeft + i * width;
            if (first + i == selected) {
                RandomSource.setColor(1);
                RandomSource.drawLine(x + 1, y, x + width - 2, y + lineHeight + 3);
            }
            drawMenuText(String.valueOf(first + i + 1), x + width / 2, y + 2, TOP_HCENTER, 1);
        }
        RandomSource.setColor(0);
    }

    /**
     * One 22-pixel list row: the item's sprite (itemImages), and the number at the row's end when it
     * is 0 or more, in palette colour color; the selected row is framed.
     */
    private static void drawItemRow(int y, int kind, int number, boolean selected, int color) {
        int x1 = TableLoader.playAreaLeft + 2;
        int x2 = TableLoader.playAreaRight - 3;
        if (selected) {
            RandomSource.setColor(1);
            RandomSource.drawLine(x1, y, x2, y + 20);
        }
        RandomSource.drawImageAnchored(x1 + 14, y + 11, TableLoader.itemImages[kind], CENTER);
        if (number >= 0) {
            drawMenuText(String.valueOf(number), x2 - 4, y + 11 - RandomSource.font.height() / 2, TOP_RIGHT, color);
        }
        RandomSource.setColor(0);
    }

    // A framed box: black inside, white outline (drawLine draws the rectangle's outline).
    private static void drawMenuPanel(int x1, int y1, int x2, int y2) {
        RandomSource.setColor(0);
        RandomSource.fillRect(x1, y1, x2, y2);
        RandomSource.setColor(1);
        RandomSource.drawLine(x1, y1, x2, y2);
        // updateGame fills the borders with whatever colour is left current, so leave black.
        RandomSource.setColor(0);
    }

    private static void drawMenuText(String text, int x, int y, int anchor, int color) {
        RandomSource.fontColor = color;
        RandomSource.font.draw(RandomSource.graphics, text, x, y, anchor);
    }

    // The new-game story text (resource 736) and its wrapped line count, filled once by
    // updateStoryScroll through GameBase.wrapText and then drawn line by line from wrappedLines.
    private static int storyLineCount;
    private static String storyText;
    // RandomSource.frameCounter of the last frame that advanced alertTimer. In mode 2 with alert 20
    // drawAlert runs twice per frame (room overlays and global overlays); the hold must count frames.
    private static int lastAlertFrame = -1;
    // Day of month (currentDate[2]) last seen by updatePetAge; 0 or -1 means no date read yet.
    private static int lastAgeDay = -1;

    /**
     * The menu bar along the bottom of the play area: rows 167..201, the second box the tutorial
     * highlights (tutorialBoxes); the room itself is the first box, rows 1..160. Content is a
     * choice: the note finds the menu, clock and money drawn nowhere else.
     */
    private void drawMenuBar() {
        int x = TableLoader.playAreaLeft;
        int y = TableLoader.playAreaTop;
        RandomSource.setColor(3);
        RandomSource.fillRect(x + 1, y + 167, x + 175, y + 201);
        // Four icons show actions roomMenuOffset .. roomMenuOffset + 3, and confirm runs roomMenuColumn + roomMenuOffset.
        // The left edges 51 + 30 * column match the tutorial's icon box (51..73) and centre each icon
        // under the popup x 62 + 30 * column. menuIconImages is the one unread id table with exactly one
        // entry per action 0..9 (chosen by size).
        for (int i = 0; i < 4; i++) {
            RandomSource.drawSprite(x + 51 + 30 * i, y + 169, TableLoader.menuIconImages[TableLoader.roomMenuOffset + i]);
        }
        // The cursor only means something in room 0, where the menu takes the keys.
        if (TableLoader.roomState == 0) {
            RandomSource.setColor(1);
            RandomSource.drawLine(x + 50 + 30 * TableLoader.roomMenuColumn, y + 168, x + 74 + 30 * TableLoader.roomMenuColumn, y + 192);
        }
    }

    /**
     * The clock and the money in the free left end of the menu bar, and the two-entry popup
     * (popupOpen) that rises from the bar over the room, which is why this layer follows the pet.
     */
    private void drawClockAndPopup() {
        int x = TableLoader.playAreaLeft;
        int y = TableLoader.playAreaTop;
        StringBuffer clock = new StringBuffer();
        clock.append(TableLoader.clockTime[0]).append(TableLoader.clockTime[1] < 10 ? ":0" : ":").append(TableLoader.clockTime[1]);
        RandomSource.fontColor = TableLoader.textColor;
        RandomSource.font.draw(RandomSource.graphics, clock.toString(), x + 3, y + 169, TOP_LEFT);
        RandomSource.font.draw(RandomSource.graphics, String.valueOf(TableLoader.money), x + 3, y + 169 + RandomSource.font.height(), TOP_LEFT);
        if (TableLoader.roomState == 0 && TableLoader.popupOpen == 1) {
            // popupX/popupY (62 + 30 * column, 165) is the popup's bottom centre. Entry 0 opens
            // the status room, entry 1 the album; menuPopupImages, the unread two-entry id table, is taken
            // for it.
            int px = x + TableLoader.popupX;
            int py = y + TableLoader.popupY;
            RandomSource.setColor(3);
            RandomSource.fillRect(px - 14, py - 50, px + 14, py - 2);
            for (int i = 0; i < 2; i++) {
                RandomSource.drawSprite(px - 11, py - 48 + 24 * i, TableLoader.menuPopupImages[i]);
            }
            RandomSource.setColor(1);
            RandomSource.drawLine(px - 12, py - 49 + 24 * TableLoader.popupCursor, px + 12, py - 27 + 24 * TableLoader.popupCursor);
        }
    }

    // A one-line text in a dark box, centred on x with its bottom on y (the footer labels' colours).
    private static void drawCaption(String text, int x, int y) {
        int half = RandomSource.font.width(text) / 2;
        RandomSource.setColor(3);
        RandomSource.fillRect(x - half - 2, y - RandomSource.font.height() - 1, x + half + 2, y);
        RandomSource.fontColor = TableLoader.textColor;
        RandomSource.font.draw(RandomSource.graphics, text, x, y, BOTTOM_HCENTER);
    }

    // A stat bar 50 pixels long at row top of the play area, filled to width pixels.
    private static void drawStatBar(int width, int top) {
        int x = TableLoader.playAreaLeft + 62;
        int y = TableLoader.playAreaTop + top;
        RandomSource.setColor(0);
        RandomSource.fillRect(x, y, x + 51, y + 6);
        RandomSource.setColor(1);
        RandomSource.drawLine(x, y, x + 51, y + 6);
        if (width > 0) {
            RandomSource.fillRect(x + 1, y + 1, x + width, y + 5);
        }
    }

    /**
     * The event popup for alertCode: 0-9 mood remarks, 10-14 random events, 15-19 play rewards,
     * 20 burglary. Text ids 281 + alertCode: the alert and phone texts (21 + 16) fill the unused
     * range 281..317 exactly.
     */
    private void drawAlert() {
        // Room 0 refuses to close codes 15 and up until alertTimer reaches 30, and nothing else
        // advances it.
        if (lastAlertFrame != RandomSource.frameCounter) {
            lastAlertFrame = RandomSource.frameCounter;
            TableLoader.alertTimer++;
        }
        StringBuffer text = new StringBuffer(FileStorage.loadText(281 + TableLoader.alertCode));
        if (TableLoader.alertCode == 11) {
            // The found item, named by the same ids the stage reward uses (318 + item).
            text.append('|').append(FileStorage.loadText(318 + TableLoader.listRow));
        } else if (TableLoader.alertCode == 12 || TableLoader.alertCode == 14 || TableLoader.alertCode == 20) {
            // applyAlertEffects leaves the money won or lost in menuLastEntry.
            text.append('|').append(TableLoader.menuLastEntry);
        }
        showMessage(text.toString(), null, -1);
        if (TableLoader.alertCode < 15 || TableLoader.alertTimer >= 30) {
            TableLoader.leftSoftKeyText = 758;
        }
    }

    // The band-up notice: updateWealthBand raises wealthBand and sets bandUpNotice. Text 746 + wealthBand
    // (747..751, otherwise unused).
    private void showBandUpNotice() {
        showMessage(FileStorage.loadText(746 + TableLoader.wealthBand), null, -1);
        TableLoader.leftSoftKeyText = 758;
    }

    // "Burglar stopped": burglarNotice = 2 when the burglary finds item 32 placed. Text 752.
    private void showBurglarStopped() {
        showMessage(FileStorage.loadText(752), null, -1);
        TableLoader.leftSoftKeyText = 758;
    }

    /**
     * The quest prompt for offeredQuest (1-10 in room 5, 11-20 in room 2): confirm accepts stage
     * offeredQuest + 10, back drops it. Laid out like the stage-info screen (872 name | 873 goal).
     */
    private void showQuestPrompt() {
        int stage = TableLoader.offeredQuest + 10;
        StringBuffer text = new StringBuffer();
        text.append(FileStorage.loadText(872)).append(FileStorage.loadText(0 + stage)).append('|');
        text.append(FileStorage.loadText(873)).append(FileStorage.loadText(36 + stage));
        showMessage(text.toString(), null, -1);
        TableLoader.leftSoftKeyText = 758;
        TableLoader.rightSoftKeyText = 762;
    }

    /**
     * The tutorial window over the home screen. tutorialState 1 pages through resultDialogStep 0, 5, .., 25
     * (confirm adds 5; 30 closes), 3 is the last page, 2 the prompt after the stage-10 reward.
     * Text ids 766..773 (otherwise unused).
     */
    private void showTutorialWindow() {
        if (TableLoader.tutorialState == 1) {
            showMessage(FileStorage.loadText(766 + TableLoader.resultDialogStep / 5), null, -1);
            TableLoader.leftSoftKeyText = 757;
        } else {
            showMessage(FileStorage.loadText(TableLoader.tutorialState == 3 ? 772 : 773), null, -1);
            TableLoader.leftSoftKeyText = 758;
        }
    }

    /**
     * Home bookkeeping, every frame in room 0. petAgeDays is the pet's age in days (1 on the first
     * day, recomputed from the dates at load); during play nothing else moves it, so a new date in
     * currentDate adds a day. The growth steps in updateGame need roundCount >= growthRank + 1 and nothing
     * writes it: taking it as the whole days lived (age - 1) is this method's choice, so growth
     * level n is reached on day n + 1 rather than at once on the first day.
     */
    private void updatePetAge() {
        int day = TableLoader.currentDate[2];
        if (day != lastAgeDay) {
            if (lastAgeDay > 0 && day > 0) {
                TableLoader.petAgeDays++;
            }
            lastAgeDay = day;
        }
        TableLoader.roundCount = TableLoader.petAgeDays - 1;
    }

    // Stages 21-26 build stageScore over several rounds toward stageGoals[stage]; show how far it got
    // (numbers only).
    private void drawStageProgress() {
        StringBuffer text = new StringBuffer();
        text.append(TableLoader.stageScore).append('/').append(TableLoader.stageGoals[TableLoader.stageIndex]);
        drawCaption(text.toString(), TableLoader.playAreaLeft + 88, TableLoader.playAreaTop + 2 + RandomSource.font.height());
    }

    /**
     * The phone call (phoneCallState 0 ringing, 1 answered) by step callStep: -1 chit-chat phoneChatLine,
     * 0 offer callOffer (0-2 side stage 31 + callOffer, 3/4 paid), 1 "leave the current stage?",
     * 2 the price, 3 the result callOffer. Ids 222 + phoneChatLine, 235 ringing, 236 the stage
     * question and 302 + callOffer (otherwise unused); 31 + callOffer are stage names.
     */
    private void showPhoneCall() {
        StringBuffer text = new StringBuffer();
        if (TableLoader.phoneCallState == 0) {
            text.append(FileStorage.loadText(235));
        } else if (TableLoader.callStep == -1) {
            text.append(FileStorage.loadText(222 + TableLoader.phoneChatLine));
        } else if (TableLoader.callStep == 1) {
            text.append(FileStorage.loadText(236)).append('|').append(FileStorage.loadText(31 + TableLoader.callOffer));
        } else {
            text.append(FileStorage.loadText(302 + TableLoader.callOffer));
            if (TableLoader.callStep == 0 && TableLoader.callOffer <= 2) {
                text.append('|').append(FileStorage.loadText(31 + TableLoader.callOffer));
            }
            if (TableLoader.callStep == 2) {
                // Confirm pays phoneStake * 10000, or half the money when phoneStake is -10.
                text.append('|').append(TableLoader.phoneStake == -10 ? TableLoader.money / 2 : TableLoader.phoneStake * 10000);
            }
        }
        showMessage(text.toString(), null, -1);
        TableLoader.leftSoftKeyText = 758;
        // Back only answers the ringing phone and the three questions; chit-chat and results close
        // with confirm.
        if (TableLoader.phoneCallState == 0 || TableLoader.callStep >= 0 && TableLoader.callStep <= 2) {
            TableLoader.rightSoftKeyText = 762;
        }
    }

    // Slides stat bar statBarIndex from the old width statBarStart to its new width over 15 frames.
    private void animateStatBar() {
        int target = TableLoader.petStats[TableLoader.statBarIndex] * 50 / 100;
        drawStatBar(TableLoader.statBarStart + (target - TableLoader.statBarStart) * TableLoader.statBarFrame / 14, RandomSource.font.height() + 5);
        TableLoader.statBarFrame++;
    }

    // The same for the average of the six stats, from averageBarStart (stored at mini-game entry).
    private void animateAverageBar() {
        int target = TableLoader.averageStat * 50 / 100;
        drawStatBar(TableLoader.averageBarStart + (target - TableLoader.averageBarStart) * TableLoader.averageBarFrame / 14, RandomSource.font.height() + 13);
        TableLoader.averageBarFrame++;
    }

    /**
     * Room 6, the pet goes out. updateHome walks it to the door (target 253, (88, 145)) and sets mode 5
     * on arrival; its mode 6 then waits for homeTimers[3] to reach outingSeconds and brings the pet back.
     * Nothing else moves mode 5 to 6 or clears homeTimers[3], so the pet leaves here after two game
     * seconds at the door (walkerX was zeroed when the outing began).
     */
    private void updateOuting() {
        if (TableLoader.petMode == 5 && (TableLoader.walkerX += TableLoader.secondTick) >= 2) {
            TableLoader.petMode = 6;
            TableLoader.homeTimers[3] = 0;
            // outingPending (set when the outing began) blocks saving in room 0 until here or a quit.
            TableLoader.outingPending = 0;
        }
    }

    // Room 7 neglect ending (endingType 1): message endingText (737); confirm leaves for the title.
    private void showNeglectEnding() {
        showMessage(FileStorage.loadText(TableLoader.endingText), null, -1);
        TableLoader.leftSoftKeyText = 758;
    }

    /**
     * The greeting shown after a load (greetingStep 4 with greetingSlot 44..55 by hour). greetingSlot
     * continues the pet's bubble numbering (pickNeedBubble uses 0..43 and 56..61), so its text is read
     * as 70 + greetingSlot (114..125, otherwise unused), over the pet at the bubble anchor
     * bubbleX/bubbleY. Steps 4, 3, 2 last one game second each; 1 hands over to
     * GameBase.drawGreetingBubble, which ends the sequence.
     */
    private void showGreeting() {
        drawCaption(FileStorage.loadText(70 + TableLoader.greetingSlot), TableLoader.playAreaLeft + TableLoader.bubbleX, TableLoader.playAreaTop + TableLoader.bubbleY);
        if (TableLoader.secondTick == 1) {
            TableLoader.greetingStep--;
        }
    }
}
