import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

final class GameFrame extends GameBase {
    private static int lastSelection = -1;

    private static void setDelays(int value, int firstDelay, int secondDelay) {
        GameState.delayActive = 1;
        GameState.delayTicks = 0;
        GameState.firstDelay = firstDelay;
        GameState.secondDelay = secondDelay;
    }

    // True when (pointX, pointY) lies inside the square of half-size range around (centerX, centerY).
    private static boolean withinRange(int centerX, int centerY, int pointX, int pointY, int range) {
        return centerX - range <= pointX && centerX + range >= pointX && centerY - range <= pointY && centerY + range >= pointY;
    }

    private void accumulateScore() {
        GameState.score += scoreIncrement();
    }

    private static void resetPlayerPosition() {
        GameState.playerX = 88;
        GameState.playerY = 145;
        GameState.playerState = 0;
        GameState.playerFrame = 0;
        GameState.targetIndex = -1;
    }

    private void resetGameState() {
        GameBase.resetView();
        for (int i = 0; i < 10; i++) {
            GameState.scratchBytes[i] = 0;
        }
        GameState.startColor = Util.randomRange(0, 5);
        GameState.startPattern = Util.randomRange(0, 15);
        GameState.startHour = Util.randomRange(0, 23);
        GameState.stageTicks = 0;
        GameState.sicknessTicks = 0;
        GameState.messCount = 0;
        GameState.sicknessLevel = 0;
        GameState.messTimer = 0;
        GameState.pendingEvent = -1;
        GameState.money = 1000;
        GameState.eventTimer = 0;
        GameState.walkTimer = 0;
        GameState.playerX = 88;
        GameState.playerY = 145;
        GameState.playerState = 0;
        GameState.direction = Util.randomRange(1, 9);
        GameState.walkStep = 0;
        GameState.walkTimer = 0;
        GameState.animationCounter = 0;
        GameState.blinkTimer = 0;
        GameState.blinkState = 0;
        GameState.stats[0] = 50;
        GameState.stats[1] = 68;
        GameState.stats[2] = 80;
        GameState.stats[3] = 100;
        GameState.stats[4] = 70;
        GameState.stats[5] = 68;
        GameState.selectedStat = 0;
        GameState.menuCursor = 0;
        GameState.menuPage = 0;
        GameState.menuScroll = 0;
        GameState.effectX = 0;
        GameState.effectY = 0;
        GameState.effectTimer = 0;
        GameState.effectType = 0;
        GameState.popupTimer = 0;
        GameState.cloudX = -25;
        GameState.destX = 88;
        GameState.destY = GameState.playerY;
        for (int i = 0; i <= 6; i++) {
            GameState.levelScores[i] = 0;
        }
        GameState.weatherTimer = 0;
        GameState.actionCount = 0;
        GameState.playCount = 0;
        GameState.cleanCount = 0;
        GameState.playTime = 0;
        GameState.walkCount = 0;
        GameState.talkCount = 0;
        // The large countdown keeps the timed event from firing soon after a reset.
        GameState.eventCountdown = 100000;
        GameState.difficulty = -1;
        GameState.growthTimer = 0;
        GameState.weatherState = 0;
        GameState.weatherTimer = 0;
        GameState.selectedItem = -1;
        GameState.itemCapacity = 12;
        GameState.menuState = -1;
        GameState.playStatus = 0;
        GameState.heldItem = -1;
        GameState.playerX = 88;
        GameState.playerY = 145;
        GameState.playerState = 0;
        GameState.playerFrame = 0;
        GameState.targetIndex = -1;
        GameState.lastHour = -1;
        Util.fillDateTime(GameState.dateTime);
        GameState.startDay = GameState.dateTime[2];
        GameState.dayTicks = 0;
        GameState.tickInterval = 60;
        GameState.score = 0;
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
        GameState.variant = 0;
        GameState.variantFlag = 0;
        // chooseVariant reads dateTime, which is filled above, and playCount, which was zeroed
        // above.
        chooseVariant();
        setVariantTable();
        GameState.bonusItemState = 0;
        GameState.toyState = 0;
        GameState.dropY = 0;
        GameState.dropX = 0;
        GameState.dropTimer = 0;
        GameState.dropType = 0;
        GameState.bonusScore = 0;
        GameState.visitCount = 0;
        GameState.stage = 0;
        GameState.shakeX = 0;
        GameState.shakeY = 0;
        GameState.energy = 100;
        GameState.giftCount = 0;
        GameState.ageInDays = 0;
        for (int i = 0; i <= 37; i++) {
            GameState.inventory[i] = 0;
        }
        for (int i = 0; i <= 6; i++) {
            GameState.levelPlayed[i] = 0;
            GameState.levelCleared[i] = 0;
        }
        GameState.foodCapacity = 20;
        // itemCapacity is set a second time here, overriding the 12 assigned earlier.
        GameState.itemCapacity = 20;
        GameState.supplies[0] = 10 + Util.randomRange(0, 10);
        GameState.supplies[1] = 20 + Util.randomRange(0, 10);
        GameState.supplies[2] = 20 + Util.randomRange(0, 10);
        GameState.supplies[6] = 0;
        GameState.growthStage = 0;
    }

    private static void saveConfig() {
        // The six ints written below take 24 bytes; the buffer grows past its initial size of 20
        // as needed.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(20);
        DataOutputStream out = new DataOutputStream(byteStream);
        try {
            out.writeInt(GameState.selectedIndex);
            out.writeInt(GameState.soundOption);
            out.writeInt(GameState.tickCounter);
            out.writeInt(GameState.vibrationOption);
            out.writeInt(GameState.saveExists);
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
                GameState.stats[i] = in.readInt();
            }
            GameState.score = in.readInt();
            GameState.variantFlag = in.readInt();
            GameState.playerState = in.readInt();
            GameState.toyState = in.readInt();
            GameState.energy = in.readInt();
            GameState.birthDay = in.readInt();
            GameState.playTime = in.readInt();
            GameState.actionCount = in.readInt();
            GameState.birthMonth = in.readInt();
            GameState.ageInDays = in.readInt();
            GameState.money = in.readInt();
            GameState.visitCount = in.readInt();
            GameState.stage = in.readInt();
            GameState.bonusScore = in.readInt();
            GameState.mealsLeft = in.readInt();
            GameState.experience = in.readInt();
            for (int i = 0; i <= 3; i++) {
                GameState.highScores[i] = in.readInt();
                GameState.highScoreDates[i] = in.readInt();
            }
            for (int i = 0; i <= 6; i++) {
                GameState.levelPlayed[i] = in.readInt();
                GameState.levelCleared[i] = in.readInt();
                GameState.levelScores[i] = in.readInt();
            }
            // playTime is read a second time here, overwriting the value read earlier, because
            // saveGame also writes it twice; the two positions must stay paired.
            GameState.playTime = in.readInt();
            GameState.cleanCount = in.readInt();
            GameState.playCount = in.readInt();
            GameState.giftCount = in.readInt();
            GameState.eventCountdown = in.readInt();
            GameState.eventCount = in.readInt();
            GameState.difficulty = in.readInt();
            GameState.growthTimer = in.readInt();
            GameState.growthStage = in.readInt();
            GameState.slotScores[0] = in.readInt();
            GameState.slotTimes[0] = in.readInt();
            GameState.slotScores[1] = in.readInt();
            GameState.slotTimes[1] = in.readInt();
            for (int i = 0; i <= 37; i++) {
                GameState.inventory[i] = in.readInt();
            }
            for (int i = 0; i < GameState.objectCount; i++) {
                GameState.objectType[i] = in.readInt();
                GameState.objectActive[i] = in.readInt();
                GameState.objectX[i] = in.readInt();
                GameState.objectY[i] = in.readInt();
            }
            // Fills as many scratch bytes as remain in the record, which may be fewer than the
            // array length if the record ends early.
            in.read(GameState.scratchBytes);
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
        if (GameState.gameMode != 2 || GameState.playStatus != 0) {
            GameState.messageId = 63;
            return;
        }
        GameFrame dialog = this;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);
        // Stays 1 unless every write completes; it decides between the success and failure
        // messages below.
        int ok = 1;
        try {
            for (int i = 0; i <= 5; i++) {
                out.writeInt(GameState.stats[i]);
            }
            out.writeInt(GameState.score);
            out.writeInt(GameState.variantFlag);
            out.writeInt(GameState.playerState);
            out.writeInt(GameState.toyState);
            out.writeInt(GameState.energy);
            out.writeInt(GameState.birthDay);
            out.writeInt(GameState.playTime);
            out.writeInt(GameState.actionCount);
            out.writeInt(GameState.birthMonth);
            out.writeInt(GameState.ageInDays);
            out.writeInt(GameState.money);
            out.writeInt(GameState.visitCount);
            out.writeInt(GameState.stage);
            out.writeInt(GameState.bonusScore);
            out.writeInt(GameState.mealsLeft);
            out.writeInt(GameState.experience);
            for (int i = 0; i <= 3; i++) {
                out.writeInt(GameState.highScores[i]);
                out.writeInt(GameState.highScoreDates[i]);
            }
            for (int i = 0; i <= 6; i++) {
                out.writeInt(GameState.levelPlayed[i]);
                out.writeInt(GameState.levelCleared[i]);
                out.writeInt(GameState.levelScores[i]);
            }
            out.writeInt(GameState.playTime);
            out.writeInt(GameState.cleanCount);
            out.writeInt(GameState.playCount);
            out.writeInt(GameState.giftCount);
            out.writeInt(GameState.eventCountdown);
            out.writeInt(GameState.eventCount);
            out.writeInt(GameState.difficulty);
            out.writeInt(GameState.growthTimer);
            out.writeInt(GameState.growthStage);
            out.writeInt(GameState.slotScores[0]);
            out.writeInt(GameState.slotTimes[0]);
            out.writeInt(GameState.slotScores[1]);
            out.writeInt(GameState.slotTimes[1]);
            for (int i = 0; i <= 37; i++) {
                out.writeInt(GameState.inventory[i]);
            }
            for (int i = 0; i < GameState.objectCount; i++) {
                out.writeInt(GameState.objectType[i]);
                out.writeInt(GameState.objectActive[i]);
                out.writeInt(GameState.objectX[i]);
                out.writeInt(GameState.objectY[i]);
            }
            out.write(GameState.scratchBytes);
            ok = 0;
        } catch (Exception e) {
        }
        // The buffer is stored even when a write failed, so a partial record can replace an
        // earlier good one; only the message and saveExists reflect the failure.
        Storage.save(GameState.savePathName, byteStream.toByteArray());
        try {
            out.close();
        } catch (Exception e) {
        }
        if (ok == 0) {
            // Marks that a save record is present and persists that flag through the config
            // record.
            GameState.saveExists = 1;
            saveConfig();
            // Menu state 20 suppresses the success message.
            if (GameState.menuState != 20) {
                GameState.messageId = 59;
            }
        } else {
            GameState.messageId = 61;
        }
    }

    private static void snapshotStartStat() {
        GameState.currentDay = GameState.dateTime[2];
    }

    private static void markCompletedLevel() {
        if (GameState.playStatus == 2) {
            GameState.levelPlayed[5] = 1;
            GameState.levelCleared[5] = 1;
        }
        // Modes 3 to 7 map to level slots 0 to 4, and slot 5 records a completed play.
        if (GameState.gameMode >= 3 && GameState.gameMode <= 7) {
            GameState.levelPlayed[GameState.gameMode - 3] = 1;
        }
        if (GameState.gameMode >= 3 && GameState.gameMode <= 7) {
            GameState.levelCleared[GameState.gameMode - 3] = 1;
        }
    }

    private static void clampStats() {
        for (int i = 0; i <= 5; i++) {
            if (GameState.stats[i] >= 100) {
                GameState.stats[i] = 100;
            }
            if (GameState.stats[i] <= 0) {
                GameState.stats[i] = 0;
            }
        }
    }

    private void chooseVariant() {
        // An 85 percent chance picks a variant by hour: before 7 or after 19 gives 2, 7 to 16
        // gives 0, and 17 to 19 gives 1. Otherwise the variant is 3.
        if ((GameState.variant = Util.chance(85)) == 1) {
            if (GameState.dateTime[0] < 7) {
                GameState.variant = 2;
            } else if (GameState.dateTime[0] < 17) {
                GameState.variant = 0;
            } else if (GameState.dateTime[0] <= 19) {
                GameState.variant = 1;
            } else {
                GameState.variant = 2;
            }
        } else {
            GameState.variant = 3;
        }
        // A play count of exactly 1 always forces variant 3.
        if (GameState.playCount == 1) {
            GameState.variant = 3;
        }
        setVariantTable();
    }

    private static void setVariantTable() {
        switch (GameState.variant) {
            case 0: {
                GameState.variantFrames = 3;
                break;
            }
            case 1: {
                GameState.variantFrames = 3;
                break;
            }
            case 2: {
                // variantFlag 0 gives the longer frame counts for variants 2 and 3.
                if (GameState.variantFlag == 0) {
                    GameState.variantFrames = 5;
                    break;
                }
                GameState.variantFrames = 3;
                break;
            }
            case 3: {
                if (GameState.variantFlag == 0) {
                    GameState.variantFrames = 4;
                    break;
                }
                GameState.variantFrames = 3;
                break;
            }
        }
    }

    private static void computeSlot() {
        // Each stat owns three animation slots: +0 at 20 or more, +1 for 10 to 19, and +2 below
        // 10. Example: stat 2 at 15 gives index 7.
        if (GameState.stats[GameState.selectedStat] < 10) {
            GameState.animationIndex = GameState.selectedStat * 3 + 2;
        } else if (GameState.stats[GameState.selectedStat] < 20) {
            GameState.animationIndex = GameState.selectedStat * 3 + 1;
        } else {
            GameState.animationIndex = GameState.selectedStat * 3;
        }
        GameState.animationTick = 0;
    }

    private static void computeBonusSlot() {
        // Bonus animations start at index 18, with three per action type. actionType must be 1 or
        // more.
        if (GameState.stats[GameState.actionType - 1] >= 60) {
            GameState.animationMode = 2;
            GameState.animationIndex = (GameState.actionType - 1) * 3 + 18 + Util.randomRange(0, 3);
            GameState.animationTick = 0;
        }
    }

    private static void enterEndState() {
        // The end walk starts only from player states 0 or 1, so repeat calls do not restart it.
        if (GameState.playerState == 0 || GameState.playerState == 1) {
            GameState.playerState = 3;
            GameState.destX = 100;
            GameState.destY = 154;
            GameState.targetIndex = 250;
        }
    }

    private void updateEntities() {
        // Pick a new random direction when the player runs into an active obstacle.
        for (int i = 0; i < GameState.objectCount && GameState.objectType[i] != 255; i++) {
            if (GameState.typeFlags[GameState.objectType[i]] == 0 && GameState.objectActive[i] == 1) {
                switch (GameState.objectType[i]) {
                    case 24: {
                        if (GameState.objectX[i] - 19 <= GameState.playerX && GameState.objectX[i] + 19 >= GameState.playerX && GameState.objectY[i] - 3 <= GameState.playerY && GameState.objectY[i] + 20 >= GameState.playerY) {
                            GameState.direction = Util.randomRange(1, 9);
                        }
                        break;
                    }
                    case 30: {
                        if (GameState.objectX[i] - 17 <= GameState.playerX && GameState.objectX[i] + 17 >= GameState.playerX && GameState.objectY[i] + 3 <= GameState.playerY && GameState.objectY[i] + 10 >= GameState.playerY) {
                            GameState.direction = Util.randomRange(1, 9);
                        }
                        break;
                    }
                    case 31: {
                        if (GameState.objectX[i] - 10 <= GameState.playerX && GameState.objectX[i] + 10 >= GameState.playerX && GameState.objectY[i] + 2 <= GameState.playerY && GameState.objectY[i] + 20 >= GameState.playerY) {
                            GameState.direction = Util.randomRange(1, 9);
                        }
                        break;
                    }
                    case 32: {
                        if (GameState.objectX[i] - 17 <= GameState.playerX && GameState.objectX[i] + 17 >= GameState.playerX && GameState.objectY[i] + 3 <= GameState.playerY && GameState.objectY[i] + 20 >= GameState.playerY) {
                            GameState.direction = Util.randomRange(1, 9);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        GameState.playerX = GameState.adjustForward(GameState.direction, GameState.playerX);
        GameState.playerY = GameState.adjustBackward(GameState.direction, GameState.playerY);
        if (GameState.decayEnabled == 1) {
            for (int i = 0; i <= 5; i++) {
                // spawnTable[1] counts ticks per stat and spawnTable[0] holds the period; a stat
                // changes only when its counter reaches the period, and then the counter resets.
                GameState.spawnTable[1][i]++;
                if (GameState.spawnTable[0][i] > GameState.spawnTable[1][i]) continue;
                if (i == 3) {
                    if (GameState.stats[0] <= 30 || GameState.stats[1] <= 30) {
                        // Stat 3 falls only while stat 0 or stat 1 is at or below 30, and rises by
                        // 1 while any of stats 0 to 2 is at or above 90; both can happen in one
                        // tick. With difficulty -1 as set on reset, each decay removes 1 point.
                        GameState.stats[i] = GameState.stats[i] - (GameState.difficulty + 2);
                    }
                    if (GameState.stats[0] >= 90 || GameState.stats[1] >= 90 || GameState.stats[2] >= 90) {
                        GameState.stats[i] = GameState.stats[i] + 1;
                    }
                } else {
                    GameState.stats[i] = GameState.stats[i] - (GameState.difficulty + 2);
                }
                GameState.spawnTable[1][i] = 0;
                // Only the lower bound is enforced here; stat 3 can exceed 100 until clampStats
                // runs.
                if (GameState.stats[i] >= 0) continue;
                GameState.stats[i] = 0;
            }
        }
        // Target markers 255 and 247 let the player stand outside the walk area. Otherwise
        // position is clamped to x 16..159 and y 112..152, and each edge hit forces a new
        // direction.
        if (GameState.targetIndex != 255 && GameState.targetIndex != 247) {
            if (GameState.playerX > 159) {
                GameState.playerX = 159;
                changeTarget();
            }
            if (GameState.playerX < 16) {
                GameState.playerX = 16;
                changeTarget();
            }
            if (GameState.playerY < 112) {
                GameState.playerY = 112;
                changeTarget();
            }
            if (GameState.playerY > 152) {
                GameState.playerY = 152;
                changeTarget();
            }
        }
    }

    private static void setHitBoxes() {
        GameState.savedY = GameState.playerY;
        GameState.savedX = GameState.playerX;
        // Builds a four-point path toward the target object. Example: from y 145 to an object at y
        // 67, delta -78 gives y points 145, 106, 61, 67, so the third point lies 6 past the target
        // before the final step.
        GameState.pathDelta = GameState.objectY[GameState.targetIndex] - GameState.playerY;
        GameState.pathY[0] = GameState.playerY;
        GameState.pathY[1] = GameState.playerY + GameState.pathDelta / 2;
        GameState.pathY[2] = GameState.playerY + GameState.pathDelta - 6;
        GameState.pathY[3] = GameState.playerY + GameState.pathDelta;
        GameState.pathDelta = GameState.objectX[GameState.targetIndex] - GameState.playerX;
        GameState.pathX[0] = GameState.playerX;
        GameState.pathX[1] = GameState.playerX + GameState.pathDelta / 2;
        GameState.pathX[2] = GameState.playerX + GameState.pathDelta - 1;
        GameState.pathX[3] = GameState.playerX + GameState.pathDelta;
    }

    private static void setHitBoxesShort() {
        // Same path shape for returning to the saved position, with a 4-pixel offset on y instead
        // of 6.
        GameState.pathDelta = GameState.savedY - GameState.playerY;
        GameState.pathY[0] = GameState.playerY;
        GameState.pathY[1] = GameState.playerY + GameState.pathDelta / 2;
        GameState.pathY[2] = GameState.playerY + GameState.pathDelta - 4;
        GameState.pathY[3] = GameState.playerY + GameState.pathDelta;
        GameState.pathDelta = GameState.savedX - GameState.playerX;
        GameState.pathX[0] = GameState.playerX;
        GameState.pathX[1] = GameState.playerX + GameState.pathDelta / 2;
        GameState.pathX[2] = GameState.playerX + GameState.pathDelta - 1;
        GameState.pathX[3] = GameState.playerX + GameState.pathDelta;
    }

    private static void changeTarget() {
        int n = GameState.direction;
        // Redraws until the direction differs from the current one, so hitting an edge always
        // changes course.
        while (GameState.direction == n) {
            GameState.direction = Util.randomRange(1, 9);
        }
    }

    private static void applyHealing() {
        if (GameState.actionType == 1) {
            // Healing converts a third of the amount with integer division, capped at 100.
            // Example: amount 50 adds 16.
            GameState.stats[2] = GameState.stats[2] + GameState.actionAmount / 3;
            if (GameState.stats[2] > 100) {
                GameState.stats[2] = 100;
            }
        } else if (GameState.actionType == 4) {
            GameState.stats[0] = GameState.stats[0] + GameState.actionAmount / 3;
            if (GameState.stats[0] > 100) {
                GameState.stats[0] = 100;
            }
        }
    }

    private static void pickSpriteIndex() {
        // Boundaries fall at 20, 40, 70 and 90, and each band picks its own sprite.
        if (GameState.spriteLevel < 20) {
            GameState.spriteIndex = 26;
        } else if (GameState.spriteLevel < 40) {
            GameState.spriteIndex = 25;
        } else if (GameState.spriteLevel < 70) {
            GameState.spriteIndex = 24;
        } else if (GameState.spriteLevel < 90) {
            GameState.spriteIndex = 3;
        } else {
            GameState.spriteIndex = 13;
        }
    }

    private void resetItemsIfAbsent() {
        GameState.toyState = 0;
        // Scans active objects of type 29/30; stops at the first one of type 30.
        for (int i = 0; i < GameState.objectCount && (GameState.objectActive[i] != 1 || GameState.objectType[i] != 29 && GameState.objectType[i] != 30 || (GameState.toyState = GameState.objectType[i] - 28) != 2); i++) {
        }
        // With no toy present, every object of type 5 or lower is reactivated at (47, 154).
        if (GameState.toyState == 0) {
            for (int i = 0; i < GameState.objectCount; i++) {
                if (GameState.objectType[i] > 5) continue;
                GameState.objectActive[i] = 1;
                GameState.objectX[i] = 47;
                GameState.objectY[i] = 154;
            }
        } else {
            GameBase.resetView();
        }
    }

    private static void scanBonusItems() {
        GameState.bonusItemState = 0;
        // Scans active objects of type 25/26; stops at the first one of type 26.
        for (int i = 0; i < GameState.objectCount && (GameState.objectActive[i] != 1 || GameState.objectType[i] != 25 && GameState.objectType[i] != 26 || (GameState.bonusItemState = GameState.objectType[i] - 24) != 2); i++) {
        }
    }

    private void advanceStage() {
        if (GameState.stage < 5) {
            // Only one stage is advanced per call, even if the combined score passes several
            // thresholds. stageThresholds must hold at least six entries.
            if (GameState.stageThresholds[GameState.stage + 1] <= GameState.score + GameState.bonusScore) {
                GameBase.playEffect(985);
                GameState.stageTimer = 0;
                GameState.stage++;
                if (GameState.stage == 1) {
                    GameState.supplies[6] = 0;
                }
                if (GameState.stage == 4) {
                    GameState.eventCountdown = 100000;
                }
                GameState.advanceFlag = 1;
                GameState.stageTicks = 0;
                // The delay is 10, 15, 20 or 25, so it is never zero and the division below is
                // safe. Example: score 300 with bonus 100 and delay 20 adds 20 to score.
                GameState.advanceDelay = 10 + Util.randomRange(0, 3) * 5;
                GameState.score += (GameState.score + GameState.bonusScore) / GameState.advanceDelay;
                return;
            }
            GameState.advanceFlag = 0;
        }
    }

    private static void recordProgress() {
        if (GameState.playCount >= 10) {
            // gameMode must be within 3..7 here, or the index falls outside scratch bytes 5..9.
            GameState.scratchBytes[5 + GameState.gameMode - 3]++;
        }
    }
}
