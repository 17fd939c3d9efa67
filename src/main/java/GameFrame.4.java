import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Stage logic that works on the shared GameData fields; most methods read and write those statics
 * directly and return nothing.
 */
final class GameFrame extends GameBase {

    // =========================================================================
    // Level/phase effect handler
    // =========================================================================

    private void applyPhaseEffects() {
        // The default label sits between cases, which is legal: case 12 falls into it on purpose,
        // while 13, 14 and 20 still match their own cases.
        switch (GameData.counterAf) {
            case 10:
                GameData.tableDd[4] += 10;
                GameData.tableDd[5] += 10;
                GameData.tableDd[0] -= 5;
                GameData.tableDd[1] -= 5;
                // Stats are always clamped after a change, so a later step never sees an
                // out-of-range tableDd value.
                clampStats();
                break;
            case 11:
                GameData.tableDd[5] += 5;
                GameData.counterCp = 0;
                // The rolled index is kept in counterCr and used to read tableFv, so tableFv must
                // have an entry for every value randomRange(0, 6) can return.
                GameData.counterCr = GameCanvas.randomRange(0, 6);
                GameData.counterCk += GameData.tableFv[GameData.counterCr];
                refreshCounters();
                GameData.tableDd[0] -= 5;
                GameData.tableDd[1] -= 5;
                clampStats();
                break;
            case 12:
                GameData.counterCn = GameCanvas.randomRange(0, 200);
                // The roll is scaled by 100, so a roll of 37 adds 3700 to counterCk.
                GameData.counterCo = GameData.counterCn * 100;
                GameData.counterCk += GameData.counterCo;
                GameData.tableDd[0] -= 5;
                GameData.tableDd[1] -= 5;
                clampStats();
                // fall through
            default:
                // Reached directly by unlisted phases and by falling through from case 12. It
                // returns rather than breaks, though both leave the switch.
                advanceStage();
                return;
            case 13:
                GameData.tableDd[2] -= 10;
                GameData.tableDd[3] -= 10;
                GameData.tableDd[5] -= 10;
                GameData.tableDd[0] -= 5;
                GameData.tableDd[1] -= 5;
                clampStats();
                break;
            case 14:
                GameData.tableDd[2] -= 15;
                GameData.tableDd[3] -= 15;
                GameData.tableDd[5] -= 15;
                GameData.counterCn = GameCanvas.randomRange(1, 6);
                // Integer division runs before the multiply, so the loss is whole hundreds. With
                // counterCk 12345 and a roll of 3: 12345 / 100 = 123, times 3 = 369. Any amount
                // under 100 never loses anything.
                GameData.counterCo = GameData.counterCk / 100 * GameData.counterCn;
                GameData.counterCk -= GameData.counterCo;
                GameData.tableDd[0] -= 5;
                GameData.tableDd[1] -= 5;
                clampStats();
                break;
            case 20:
                // Phase 20 takes effect only when counterCm is 0. Otherwise nothing is deducted
                // and nothing is saved.
                if (GameData.counterCm != 0) return;
                GameData.counterCn = GameCanvas.randomRange(1, 6);
                GameData.counterCo = GameData.counterCk / 100 * GameData.counterCn;
                GameData.counterCk -= GameData.counterCo;
                // The save comes after the deduction, so the stored value already has the loss
                // applied.
                saveGame();
                break;
        }
    }

    // =========================================================================
    // Bonus from counterEA
    // =========================================================================

    private void applyEnergyBonus() {
        GameData.tableDd[4] += GameData.counterEA / 2;
        GameData.tableDd[5] += GameData.counterEA / 4;
        clampStats();
        GameData.counterCC = 4;
        GameData.counterCE = 0;
    }

    // =========================================================================
    // Resets game state and loads the stored settings (defaults if missing).
    // =========================================================================

    final void resetAndLoadSettings() {
        computeScreenBounds();
        GameData.counterAC = 0;
        GameData.counterDJ = 0;
        boolean useDefaults = true;
        GameData.rowCountG = 1;
        GameData.rowCountH = 0;
        GameData.counterCn = 0;
        GameData.counterAG = 0;
        // counterCo starts at 5 when a save path exists and at 4 when it does not.
        GameData.counterCo = (GameData.savePath != null) ? 5 : 4;
        GameData.counterCp = 0;
        GameData.counterCq = 0;
        GameData.counterBm = 0;
        GameData.counterDe = 0;
        GameData.rowCountI = -1;
        GameData.counterAR = 2;
        // This value is overwritten in both branches below, by the file or by the defaults.
        GameData.counterAS = 1;
        GameData.tickCounter = 1;
        byte[] data;
        if ((data = FileStorage.readFile(GameData.configPathName)) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream input = new DataInputStream(byteStream);
            try {
                GameData.selectedIndex = input.readInt();
                GameData.counterAR = input.readInt();
                GameData.tickCounter = input.readInt();
                GameData.counterAS = input.readInt();
                GameData.counterAV = input.readInt();
                GameData.counterAU = input.readInt();
                // Set only after all six reads succeed. A short or broken file keeps useDefaults
                // true, so the defaults replace every field, including any already read from the
                // file.
                useDefaults = false;
            } catch (Exception e) {}
            try { input.close(); } catch (Exception e) {}
        }
        if (useDefaults) {
            GameData.selectedIndex = -1;
            GameData.counterAR = 2;
            GameData.tickCounter = 1;
            // The default for counterAS is 0, not the 1 assigned earlier.
            GameData.counterAS = 0;
            GameData.counterAV = 0;
            GameData.counterAU = 0;
        }
        GameData.counterBu = 1;
        GameData.counterDf = 0;
        GameData.counterBS = 0;
        // Clears indices 0 to 6, so both slot arrays need at least 7 entries.
        for (int i = 0; i <= 6; i++) {
            GameData.slotCountsA[i] = 0;
            GameData.slotCountsB[i] = 0;
        }
        GameData.counterAf = 0;
    }

    // =========================================================================
    // Display flag sync (based on counterCY)
    // =========================================================================

    private static void syncDisplayFlags() {
        switch (GameData.counterCY) {
            case 0:
                GameData.counterCW = GameCanvas.modeFlag;
                if (GameCanvas.modeFlag == 1) {
                    GameData.counterCX = 1;
                } else {
                    GameData.counterCX = 0;
                }
                break;
            case 1:
                GameData.counterCW = 1;
                GameData.counterCX = 0;
                break;
            case 2:
                GameData.counterCW = 0;
                GameData.counterCX = 0;
                break;
            case 3:
                GameData.counterCW = 1;
                GameData.counterCX = 1;
                break;
            case 4:
                GameData.counterCW = 1;
                GameData.counterCX = 2;
                break;
        }
    }

    // =========================================================================
    // Computes screen layout bounds + screen center coordinates.
    // =========================================================================

    private static void computeScreenBounds() {
        if (176 < GameCanvas.screenWidth) {
            GameData.counterAi = GameCanvas.screenWidth / 2 - 88;
            GameData.counterAk = GameCanvas.screenWidth / 2 + 88;
        } else {
            GameData.counterAi = 0;
            GameData.counterAk = GameCanvas.screenWidth;
        }
        if (202 < GameCanvas.screenHeight) {
            GameData.counterAj = GameCanvas.screenHeight / 2 - 101;
            GameData.counterAl = GameCanvas.screenHeight / 2 + 101;
        } else {
            GameData.counterAj = 0;
            GameData.counterAl = GameCanvas.screenHeight;
            if (202 > GameCanvas.screenHeight) {
                // On screens shorter than 202 the top bound goes negative, so the bottom of the
                // area stays on screen. Height 180 gives a top of -22. A height of exactly 202
                // keeps the top at 0.
                GameData.counterAj = GameCanvas.screenHeight - 202;
            }
        }
        GameData.counterAm = GameCanvas.screenWidth / 2;
        GameData.counterAn = GameCanvas.screenHeight / 2;
    }

    // =========================================================================
    // startNewRound -- prepares the next round: evaluates the digit-based
    //   conditions in tableFo to pick rowCountL, resets the per-round
    //   counters and applies the round-start events.
    // =========================================================================

    private void startNewRound() {
        if (GameData.bufferFm[GameData.levelNumber] == 1 && GameData.levelNumber >= 10) {
            int index = 0;
            if (GameData.bufferFm[GameData.levelNumber] == 1) {
                // Checks the 20 entries in order and keeps the first that qualifies. An entry is
                // skipped when its flag at bufferFm[index + 11] is 1 or when tableFq[index]
                // exceeds counterN.
                for (index = 0; index <= 19; index++) {
                    if (GameData.bufferFm[index + 11] != 1 && GameData.tableFq[index] <= GameData.counterN) {
                        // tableFo code: the hundreds digit says which test to run and the last two
                        // digits are the threshold. Codes 1 to 5 test one decimal digit of
                        // counterAa, with x - x / 10 * 10 equal to x % 10 for non-negative x. For
                        // example 305 needs the hundreds digit of counterAa to be at least 5.
                        if (GameData.tableFo[index] / 100 == 1) {
                            if (GameData.counterAa - GameData.counterAa / 10 * 10 >= GameData.tableFo[index] - GameData.tableFo[index] / 100 * 100) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        } else if (GameData.tableFo[index] / 100 == 2) {
                            if ((GameData.counterAa - GameData.counterAa / 100 * 100) / 10 >= GameData.tableFo[index] - GameData.tableFo[index] / 100 * 100) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        } else if (GameData.tableFo[index] / 100 == 3) {
                            if ((GameData.counterAa - GameData.counterAa / 1000 * 1000) / 100 >= GameData.tableFo[index] - GameData.tableFo[index] / 100 * 100) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        } else if (GameData.tableFo[index] / 100 == 4) {
                            if ((GameData.counterAa - GameData.counterAa / 10000 * 10000) / 1000 >= GameData.tableFo[index] - GameData.tableFo[index] / 100 * 100) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        } else if (GameData.tableFo[index] / 100 == 5) {
                            if ((GameData.counterAa - GameData.counterAa / 100000 * 100000) / 10000 >= GameData.tableFo[index] - GameData.tableFo[index] / 100 * 100) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        } else if (GameData.tableFo[index] / 100 == 6) {
                            // Code 6 compares the sum of the lowest five digits of counterAa. For
                            // counterAa 12345 the sum is 15.
                            if ((GameData.counterAa - GameData.counterAa / 10 * 10 + (GameData.counterAa - GameData.counterAa / 100 * 100) / 10 + (GameData.counterAa - GameData.counterAa / 1000 * 1000) / 100 + (GameData.counterAa - GameData.counterAa / 10000 * 10000) / 1000 + (GameData.counterAa - GameData.counterAa / 100000 * 100000) / 10000) >= GameData.tableFo[index] - GameData.tableFo[index] / 100 * 100) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        } else if (GameData.tableFo[index] / 100 == 7) {
                            // Codes 701 to 704 ignore counterAa. Each one needs a specific
                            // counterAG stage together with its own counter threshold.
                            if (GameData.tableFo[index] - 700 == 1) {
                                if (GameData.counterAG == 4 && 120 <= GameData.counterEA) {
                                    GameData.rowCountL = index + 1;
                                    break;
                                }
                            } else if (GameData.tableFo[index] - 700 == 2) {
                                if (GameData.counterAG == 5 && 40 <= GameData.counterEA) {
                                    GameData.rowCountL = index + 1;
                                    break;
                                }
                            } else if (GameData.tableFo[index] - 700 == 3) {
                                if (GameData.counterAG == 6 && 7 <= GameData.counterEy + 1) {
                                    GameData.rowCountL = index + 1;
                                    break;
                                }
                            } else if (GameData.tableFo[index] - 700 == 4 && GameData.counterAG == 7 && 50 <= GameData.counterEc) {
                                GameData.rowCountL = index + 1;
                                break;
                            }
                        }
                    }
                }
            }
        }
        GameData.counterDm = 0;
        // Every per-round counter is reset before advanceStage, so the stage change sees a fresh
        // round.
        GameData.counterAG = 2;
        GameData.counterBK = 0;
        GameData.counterBz = 0;
        GameData.counterBH = 166;
        GameData.counterBI = 130;
        GameData.counterBU = 0;
        GameData.counterBM = 0;
        GameData.counterDJ = 0;
        GameData.counterDo = 0;
        GameBase.clearState();
        advanceStage();
        GameData.counterCK = 0;
        // Turns on the bonus at most once while bonusFlag is 0, and only when counterT is not 0, 1
        // or 2.
        if (GameData.counterBK == 0 && GameData.bonusFlag == 0 && GameData.counterT != 0 && GameData.counterT != 1 && GameData.counterT != 2) {
            GameData.bonusFlag = 1;
            GameData.counterT = 9;
            GameData.counterV = GameCanvas.randomRange(24, 30);
            GameData.rowCountK = 0;
        }
        // Needs three things at once: a digit sum of counterAa of at least 3, counterCk +
        // counterBQ of at least 3,000,000, and rowCountJ a multiple of 10. Setting counterAa to
        // 100000 makes its low five digits 0, so the digit tests above fail on the next round.
        if ((GameData.counterAa - GameData.counterAa / 10 * 10 + (GameData.counterAa - GameData.counterAa / 100 * 100) / 10 + (GameData.counterAa - GameData.counterAa / 1000 * 1000) / 100 + (GameData.counterAa - GameData.counterAa / 10000 * 10000) / 1000 + (GameData.counterAa - GameData.counterAa / 100000 * 100000) / 10000) >= 3 && GameData.counterCk + GameData.counterBQ >= 3000000 && GameData.rowCountJ % 10 == 0) {
            GameData.counterAa = 100000;
            GameData.counterBk = 738;
            GameData.counterBj = 1;
            GameData.counterBm = 2;
            GameData.counterDm = 7;
            GameBase.playSound(960);
        }
        // Runs once per counterAh reset and needs counterAf to be -1. counterAh is set in both
        // branches, so the check does not repeat.
        if (GameData.counterAh == 0 && GameData.counterN >= 1 && GameData.counterAf == -1) {
            if (GameData.counterCm == 0) {
                GameData.counterAe = 0;
                GameData.counterAf = 20;
                applyPhaseEffects();
                GameData.counterAh = 1;
            } else {
                GameData.counterCl = 2;
                GameData.counterAh = 1;
            }
        }
    }

    // =========================================================================
    // Stat penalties per stage
    // =========================================================================

    private void applyStatPenalties() {
        switch (GameData.counterAG) {
            case 3:
                if (GameData.counterDM == 2) {
                    GameData.tableDd[0] -= 2; GameData.tableDd[1] -= 2; GameData.tableDd[2] -= 2;
                    GameData.tableDd[3]--; GameData.tableDd[4]--; GameData.tableDd[5] += 3;
                } else if (GameData.counterDM == 5) {
                    GameData.tableDd[0] -= 4; GameData.tableDd[1] -= 4; GameData.tableDd[2] -= 4;
                    GameData.tableDd[3]--; GameData.tableDd[4]--; GameData.tableDd[5] -= 2;
                }
                break;
            case 4:
                if (GameData.counterDM == 11) {
                    GameData.tableDd[0] -= 2; GameData.tableDd[1] -= 2; GameData.tableDd[2] -= 3;
                    GameData.tableDd[3]--; GameData.tableDd[4]--; GameData.tableDd[5] -= 2;
                } else if (GameData.counterDM == 14) {
                    GameData.tableDd[0]--; GameData.tableDd[1] -= 4; GameData.tableDd[2]--;
                    GameData.tableDd[3] -= 2; GameData.tableDd[4] -= 3; GameData.tableDd[5] -= 4;
                }
                break;
            case 5:
                if (GameData.counterDM == 17 || GameData.counterDM == 20) {
                    GameData.tableDd[0] -= 4; GameData.tableDd[1] -= 4; GameData.tableDd[2] -= 4;
                    GameData.tableDd[3] -= 3; GameData.tableDd[4] -= 3; GameData.tableDd[5] -= 4;
                }
                break;
            case 6:
                if (GameData.counterDM == 26) {
                    GameData.tableDd[0] -= 4; GameData.tableDd[1] -= 5; GameData.tableDd[2] -= 2;
                    GameData.tableDd[3] -= 2; GameData.tableDd[4] -= 2; GameData.tableDd[5] -= 2;
                } else if (GameData.counterDM == 29) {
                    GameData.tableDd[0] -= 6; GameData.tableDd[1] -= 5; GameData.tableDd[2] -= 6;
                    GameData.tableDd[3] -= 2; GameData.tableDd[4] -= 2; GameData.tableDd[5] -= 2;
                }
                break;
            case 7:
                if (GameData.counterDM == 35) {
                    GameData.tableDd[0] -= 7; GameData.tableDd[1] -= 7; GameData.tableDd[2] -= 7;
                    GameData.tableDd[3] -= 3; GameData.tableDd[4] -= 3; GameData.tableDd[5] -= 5;
                }
                break;
        }
        clampStats();
    }

    // =========================================================================
    // Counter-based reward check
    // =========================================================================

    private void checkCounterRewards() {
        if (GameData.levelNumber < 10) return;
        switch (GameData.counterAG) {
            case 3:
                if (GameData.scratchBytes[5] >= 10) {
                    GameData.counterAf = 15; GameData.counterAe = 0; applyPhaseEffects();
                    GameData.scratchBytes[0]++;
                }
                break;
            case 4:
                if (GameData.scratchBytes[6] >= 15) {
                    GameData.counterAf = 16; GameData.counterAe = 0; applyPhaseEffects();
                    GameData.scratchBytes[1]++;
                }
                break;
            case 5:
                if (GameData.scratchBytes[7] >= 30) {
                    GameData.counterAf = 17; GameData.counterAe = 0; applyPhaseEffects();
                    GameData.scratchBytes[2]++;
                }
                break;
            case 6:
                if (GameData.scratchBytes[8] >= 15) {
                    GameData.counterAf = 18; GameData.counterAe = 0; applyPhaseEffects();
                    GameData.scratchBytes[3]++;
                }
                break;
            case 7:
                if (GameData.scratchBytes[9] >= 15) {
                    GameData.counterAf = 19; GameData.counterAe = 0; applyPhaseEffects();
                    GameData.scratchBytes[4]++;
                }
                break;
        }
    }

    // =========================================================================
    // Bonus counter auto-advance
    // =========================================================================

    private static void advanceCounters() {
        if (GameData.levelNumber < 10) return;
        for (int i = 0; i < 5; i++) {
            byte count;
            if ((count = GameData.scratchBytes[i]) > 0) {
                byte next;
                // The cast keeps the value a byte. Since it is reset after 2, it stays within
                // 0..2.
                if ((next = (byte)(count + 1)) > 2) {
                    next = 0;
                    GameData.scratchBytes[i + 5] = 0;
                }
                GameData.scratchBytes[i] = next;
                return;
            }
        }
    }

    // =========================================================================
    // Timer update state machine
    // =========================================================================

    private void updateTimerState() {
        switch (GameData.phaseState) {
            case 0:
            case 2:
                GameData.counterEC -= GameData.counterDC;
                if (GameData.counterEC < 0) {
                    if (GameData.phaseState == 0) {
                        GameData.phaseState = 1;
                    } else if (GameData.phaseState == 2) {
                        GameData.phaseState = 6;
                        GameData.counterBL = 19;
                        GameData.counterEV = GameCanvas.randomRange(14, 18);
                        setDelays(0, 1, 14);
                        GameBase.playSound(983);
                    }
                    GameData.counterEC = 0;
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
            GameData.tableEg[index] = 255;
            GameData.tableEi[index] = 255;
            GameData.tableEh[index] = 255;
            GameData.tableEj[index] = 4;
        }

        // counterEy picks the layout and counterEB records how many cells are active: 4, 8, 8, 12
        // or 16. Level 4 and above activates all 16.
        for (index = 0; index <= 15; index++) {
            if (GameData.counterEy == 0) {
                if (index == 5 || index == 6 || index == 9 || index == 10) {
                    GameData.tableEi[index] = 0;
                }
                GameData.counterEB = 4;
            } else if (GameData.counterEy == 1) {
                if (index >= 4 && index <= 11) {
                    GameData.tableEi[index] = 0;
                }
                GameData.counterEB = 8;
            } else if (GameData.counterEy == 2) {
                if (index == 5 || index == 6 || index == 9 || index == 10 || index == 1 || index == 2 || index == 13 || index == 14) {
                    GameData.tableEi[index] = 0;
                }
                GameData.counterEB = 8;
            } else if (GameData.counterEy == 3) {
                if (index != 0 && index != 3 && index != 12 && index != 15) {
                    GameData.tableEi[index] = 0;
                }
                GameData.counterEB = 12;
            } else if (GameData.counterEy >= 4) {
                GameData.tableEi[index] = 0;
                GameData.counterEB = 16;
            }
        }

        // each value may be placed at most twice
        int[] pairCounts = new int[8];

        for (index = 0; index <= 7; index++) {
            pairCounts[index] = 0;
        }

        for (index = 0; index <= 15; index++) {
            if (GameData.tableEi[index] == 0) {
                // Redraws until it finds a value not yet used twice. The active-cell counts are
                // exactly twice the value ranges (4 for 0..2, 8 for 0..4, 12 for 0..6, 16 for
                // 0..8), so every layout can be filled only if randomRange excludes its upper
                // bound. Enlarging a layout without widening its range would make this loop spin
                // forever.
                while (GameData.tableEg[index] == 255) {
                    if (GameData.counterEy == 0) {
                        GameData.counterEx = GameCanvas.randomRange(0, 2);
                    }
                    if (GameData.counterEy == 1) {
                        GameData.counterEx = GameCanvas.randomRange(0, 4);
                    }
                    if (GameData.counterEy == 2) {
                        GameData.counterEx = GameCanvas.randomRange(0, 4);
                    }
                    if (GameData.counterEy == 3) {
                        GameData.counterEx = GameCanvas.randomRange(0, 6);
                    }
                    if (GameData.counterEy >= 4) {
                        GameData.counterEx = GameCanvas.randomRange(0, 8);
                    }
                    // pairCounts has 8 entries, so counterEx must stay below 8.
                    if (pairCounts[GameData.counterEx] < 2) {
                        pairCounts[GameData.counterEx]++;
                        GameData.tableEg[index] = GameData.counterEx;
                    }
                }
            }
        }

        GameData.counterDS = 5;
        // tableEG is read only for levels 0 to 14. Higher levels use a fixed 5.
        if (GameData.counterEy <= 14) {
            GameData.counterEC = GameData.tableEG[GameData.counterEy];
        } else {
            GameData.counterEC = 5;
        }
    }

    // =========================================================================
    // Cell state update
    // =========================================================================

    private void updateCellStates() {
        int index;
        int cell;

        for (cell = 0; cell <= 15; cell++) {
            if (GameData.tableEi[cell] != 255) {
                if (GameData.tableEj[cell] == 0) {
                    if (GameData.tableEi[cell] >= 0 && GameData.tableEi[cell] <= 5) {
                        GameData.tableEi[cell]++;
                    }
                } else if (GameData.tableEj[cell] == 1) {
                    if (GameData.tableEi[cell] >= 1 && GameData.tableEi[cell] <= 6) {
                        GameData.tableEi[cell]--;
                    }
                } else if (GameData.tableEj[cell] == 2) {
                    if (GameData.tableEi[cell] >= 0 && GameData.tableEi[cell] <= 9) {
                        GameData.tableEi[cell]++;
                    }
                } else if (GameData.tableEj[cell] == 3 || GameData.tableEj[cell] == 5) {
                    if (GameData.tableEi[cell] >= 0 && GameData.tableEi[cell] <= 6) {
                        GameData.tableEi[cell]++;
                    }
                }
            }
        }

        if (GameData.phaseState == 1) {
            for (index = 0; index <= 15; index++) {
                GameData.tableEj[index] = 1;
            }
            // Cell 10 serves as the reference. Once it has closed to 0, the phase moves on.
            if (GameData.tableEi[10] == 0) {
                GameData.phaseState = 2;
            }
            if (GameData.phaseState == 2) {
                if (GameData.counterEy <= 14) {
                    GameData.counterEC = GameData.tableEH[GameData.counterEy];
                } else {
                    // Past level 14, one is subtracted from the last table value per extra level.
                    // Level 17 gives tableEH[14] - 3.
                    GameData.counterEC = GameData.tableEH[14] - (GameData.counterEy - 14);
                }
                GameData.counterBL = 20;
            }
        } else if (GameData.phaseState == 2) {
            for (index = 0; index <= 15; index++) {
                if (GameData.tableEi[index] != 255) {
                    // tableEh holds the partner cell index. A matched pair at 7 is reset to 6
                    // together, then both rise toward removal (mode 2) or close again (mode 1).
                    if (GameData.tableEi[index] == 7 && GameData.tableEh[index] != 255) {
                        if (GameData.tableEj[index] == 3) {
                            GameData.tableEi[index] = 6;
                            GameData.tableEi[GameData.tableEh[index]] = 6;
                            GameData.tableEj[index] = 2;
                            GameData.tableEj[GameData.tableEh[index]] = 2;
                        } else if (GameData.tableEj[index] == 5) {
                            GameData.tableEi[index] = 6;
                            GameData.tableEi[GameData.tableEh[index]] = 6;
                            GameData.tableEj[index] = 1;
                            GameData.tableEj[GameData.tableEh[index]] = 1;
                        }
                    }

                    if (GameData.tableEi[index] == 10) {
                        GameData.tableEi[index] = 255;
                        GameData.counterEA++;
                        GameData.counterEB--;
                        // The last active cell removed ends the board in state 3. Every other
                        // removal only plays the pickup sound.
                        if (GameData.counterEB == 0) {
                            GameData.phaseState = 3;
                            GameData.counterBL = 13;
                            GameData.counterEV = GameCanvas.randomRange(11, 14);
                            setDelays(0, 0, 8);
                            GameBase.playSound(982);
                        } else {
                            GameBase.playSound(961);
                        }
                    }
                }
            }
        } else if (GameData.phaseState == 5) {
            // Waits for cell 10 to reach 6 before returning to state 0 with a new timer.
            if (GameData.tableEi[10] == 6) {
                GameData.phaseState = 0;
            }
            if (GameData.phaseState == 0) {
                GameData.counterEV = GameCanvas.randomRange(0, 5);
                if (GameData.counterEy <= 14) {
                    GameData.counterEC = GameData.tableEG[GameData.counterEy];
                } else {
                    GameData.counterEC = 5;
                }
            }
        }
    }

    // =========================================================================
    // Cell spawn
    // =========================================================================

    private static void spawnCell() {
        for (int slot = 0; slot <= 19; slot++) {
            if (GameData.tableEi[slot] != 255) continue;
            GameData.tableEi[slot] = GameCanvas.randomRange(0, 8);
            if (GameData.counterEy <= 4) {
                // tableEN is indexed by counterEy, so it needs an entry for every level that
                // reaches this line.
                GameData.tableEg[slot] = 188 + GameData.tableEN[GameData.counterEy] * 12;
                GameData.tableEh[slot] = 12;
                return;
            }
            if ((GameData.counterEE = GameCanvas.randomRoll(70)) == 1) {
                GameData.tableEg[slot] = 188 + GameData.tableEN[GameData.counterEy] * 12;
                GameData.tableEh[slot] = 12;
                return;
            }
            return;
        }
    }

    // =========================================================================
    // Position update with wrap-around
    // =========================================================================

    private static void updatePosition() {
        if (GameData.counterDT <= 3) {
            GameData.counterDS -= GameData.counterDQ;
        }
        if (GameData.counterDT >= 5 && GameData.counterDT < 8) {
            GameData.counterDS += GameData.counterDQ;
        }
        if (GameData.counterDT == 1 || GameData.counterDT == 8 || GameData.counterDT == 7) {
            GameData.counterDR -= GameData.counterDQ;
        }
        if (GameData.counterDT >= 3 && GameData.counterDT <= 5) {
            GameData.counterDR += GameData.counterDQ;
        }
        // Wraps to the opposite edge rather than clamping: x within 0..181 and y within 0..167.
        if (GameData.counterDR < 0) {
            GameData.counterDR = 181;
        } else if (GameData.counterDR > 181) {
            GameData.counterDR = 0;
        }
        if (GameData.counterDS < 0) {
            GameData.counterDS = 167;
        } else if (GameData.counterDS > 167) {
            GameData.counterDS = 0;
        }
    }
}
