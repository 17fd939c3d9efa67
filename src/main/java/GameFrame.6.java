import javax.microedition.midlet.MIDlet;

/**
 * Per-frame input and stage handler that reads and writes the shared static state in TableLoader,
 * using the key read into RandomSource.keyCode.
 */
final class GameFrame extends GameBase {

    /**
     * Handles one frame of input and always returns 0. The order of the sections matters: the
     * stage check runs first, then the pause-menu check, then mode-specific input or the
     * pending-dialog input. Each section can change state that the next section reads in the same
     * call.
     */
    final int updateGameState() {
        // The stage check runs only while the current stage is not yet marked done (bufferFm entry
        // other than 1). It also needs the entry to be exactly 0 and phase to be outside 0, 1 and
        // 3.
        if (TableLoader.bufferFm[TableLoader.stageIndex] != 1) {
            if (TableLoader.bufferFm[TableLoader.stageIndex] == 0 && TableLoader.phase != 0 && TableLoader.phase != 3 && TableLoader.phase != 1) {
                switch (TableLoader.stageIndex) {
                    case 0:
                        // Stage 0 completes when the summed selector counterDn + counterDq reaches
                        // 9 in room state 0. That is the same sum the room-0 menu switch further
                        // down treats as its ninth entry.
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 0 && TableLoader.counterDn + TableLoader.counterDq == 9) {
                            // Every stage completion follows the same order. Remember the old
                            // stage in lastStage, mark it done in bufferFm, advance stageIndex,
                            // then set phase to 1. Marking the stage before advancing ensures the
                            // flag lands on the finished stage, not the next one.
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.phase = 1;
                            TableLoader.counterAJ = 3;
                            // Rebuilds the variant table after counterAJ is set, because the table
                            // is derived from the new values.
                            setVariantTable();
                        }
                        break;

                    case 1:
                        // Stage 1 needs only counterAK == 1 and forces roomState back to 0 before
                        // advancing.
                        if (TableLoader.counterAK == 1) {
                            TableLoader.roomState = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.phase = 1;
                        }
                        break;

                    case 2:
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 1) {
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.phase = 1;
                        }
                        break;

                    case 3:
                        // Stage 3 completes as soon as any mini-game mode (3 to 7) is active.
                        if (TableLoader.gameMode >= 3 && TableLoader.gameMode <= 7) {
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.phase = 1;
                            // Only entries 3 and 5 of tableDd are overwritten here. The other
                            // entries keep their current values.
                            TableLoader.tableDd[3] = 1;
                            TableLoader.tableDd[5] = 50;
                        }
                        break;

                    case 4:
                        // Stages 4 to 6 never advance stageIndex here. They only bump counterU
                        // once, guarded by counterU == 0, when the shop cursor sum counterCp +
                        // counterCr hits a stage-specific value (1, 36 or 0) while pendingState is
                        // 23.
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.counterCp + TableLoader.counterCr == 1 && TableLoader.counterU == 0) {
                            TableLoader.counterU++;
                        }
                        break;

                    case 5:
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.counterCp + TableLoader.counterCr == 36 && TableLoader.counterU == 0) {
                            TableLoader.counterU++;
                        }
                        break;

                    case 6:
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.counterCp + TableLoader.counterCr == 0 && TableLoader.counterU == 0) {
                            TableLoader.counterU++;
                        }
                        break;

                    case 7:
                    case 8:
                        // Stages 7 and 8 share one case. The inner checks on stageIndex decide
                        // which item id in the current slot (31 or 19) counts toward counterU.
                        if (TableLoader.roomState == 4 && (RandomSource.keyCode == 20 || RandomSource.keyCode == 5)) {
                            if (TableLoader.stageIndex == 7 && TableLoader.bufferDw[TableLoader.currentSlot] == 31) {
                                TableLoader.counterU++;
                            }

                            if (TableLoader.stageIndex == 8 && TableLoader.bufferDw[TableLoader.currentSlot] == 19) {
                                TableLoader.counterU++;
                            }
                        }
                        break;

                    case 9:
                        // Stage 9 completes on room state 9 and resets all six tableDd entries to
                        // fixed starting values.
                        if (TableLoader.roomState == 9) {
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.stageIndex++;
                            TableLoader.phase = 1;
                            TableLoader.counterQ = 1;
                            TableLoader.tableDd[0] = 50;
                            TableLoader.tableDd[1] = 68;
                            TableLoader.tableDd[2] = 80;
                            TableLoader.tableDd[3] = 100;
                            TableLoader.tableDd[4] = 70;
                            TableLoader.tableDd[5] = 68;
                        }
                        break;

                    case 31:
                        // Stage 31 jumps straight to stage 10 instead of incrementing. It does not
                        // mark bufferFm, so stage 31 can trigger again later.
                        if (TableLoader.gameMode == 2 && TableLoader.roomState == 2 && TableLoader.pendingState == 23 && TableLoader.counterCp + TableLoader.counterCr >= 6 && TableLoader.counterU == 0) {
                            TableLoader.counterU = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.stageIndex = 10;
                            TableLoader.phase = 1;
                            TableLoader.counterQ = 2;
                        }
                        break;

                    case 32:
                        // Stages 32 and 33 need all of the following: dialog active (counterDJ ==
                        // 1), a specific dialog step in counterDM, a confirm or cancel key, and
                        // counterEA at or above that stage's threshold in tableFr.
                        if (TableLoader.counterDJ == 1 && TableLoader.counterDM == 47 && (RandomSource.keyCode == 5 || RandomSource.keyCode == 20 || RandomSource.keyCode == 13) && TableLoader.counterEA >= TableLoader.tableFr[TableLoader.stageIndex]) {
                            TableLoader.counterU = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.phase = 1;
                            TableLoader.counterQ = 2;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                        }
                        break;

                    case 33:
                        if (TableLoader.counterDJ == 1 && TableLoader.counterDM == 39 && (RandomSource.keyCode == 5 || RandomSource.keyCode == 20 || RandomSource.keyCode == 13) && TableLoader.counterEA >= TableLoader.tableFr[TableLoader.stageIndex]) {
                            TableLoader.counterU = 0;
                            TableLoader.lastStage = TableLoader.stageIndex;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
                            TableLoader.phase = 1;
                            TableLoader.counterQ = 2;
                            TableLoader.bufferFm[TableLoader.stageIndex] = 1;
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
        if (TableLoader.gameMode == 6 && TableLoader.counterEa == 0) {
            flag = false;
        }

        if (TableLoader.counterBm != 0) {
            flag = false;
        }

        // rowCountL above 10 means a stage prompt is pending in room state 2. That prompt must
        // consume the key, not the pause menu.
        if (TableLoader.roomState == 2 && TableLoader.rowCountL > 10) {
            flag = false;
        }

        // counterAb == -1 means no event popup is open. Any other value blocks the pause menu.
        if (TableLoader.counterAb != -1) {
            flag = false;
        }

        if (TableLoader.counterDJ == 1 && TableLoader.counterBS != 1) {
            flag = false;
        }

        // Room state 12 is excluded because its own handler further down treats almost any key as
        // "continue".
        if (flag && TableLoader.roomState != 12) {
            // Opening the pause menu from the main game (mode 2) needs key 13 and no sub-screen.
            // That means room states 1 to 5, 10 and 13 are all excluded, along with any open shop
            // or storage panel or in-game dialog.
            if (TableLoader.gameMode >= 2 && TableLoader.gameMode <= 7 && TableLoader.pendingState == 0 && TableLoader.counterDf == 0 && TableLoader.counterDq != 8 && TableLoader.roomState != 2 && TableLoader.roomState != 1 && TableLoader.roomState != 3
                    && TableLoader.roomState != 4 && TableLoader.roomState != 5 && TableLoader.roomState != 10 && TableLoader.roomState != 13 && TableLoader.counterAE != 1 && TableLoader.counterAD == 0 && TableLoader.counterBS == 0
                    && RandomSource.keyCode == 13) {
                // Opening the pause menu resets its page (counterDg) and its cursor (counterDh) to
                // 0. It then returns at once so no other handler sees this key.
                TableLoader.counterDf = 1;
                TableLoader.counterDg = 0;
                TableLoader.counterDh = 0;
                GameBase.stopSound();
                return 0;
            }
            // Mini-game modes 3 to 7 can open the pause menu with key 13 under fewer conditions
            // than mode 2: it only needs no menu already open and no pending dialog.
            if (TableLoader.gameMode >= 3 && TableLoader.gameMode <= 7 && TableLoader.counterDf == 0 && TableLoader.pendingState == 0 && RandomSource.keyCode == 13) {
                TableLoader.counterDf = 1;
                TableLoader.counterDg = 0;
                TableLoader.counterDh = 0;
                GameBase.stopSound();
                return 0;
            }
        }

        // The mode handlers run only when no dialog is pending and the pause menu is closed.
        // Otherwise the else branch at the bottom handles the key.
        if (TableLoader.pendingState == 0 && TableLoader.counterDf == 0) {
            l2: switch (TableLoader.gameMode) {
                case 0:
                    // Mode 0 intro: at step 3 the player picks sound on (key 20 or 5, counterAR =
                    // 2) or off (key 13). Either choice moves to step 4.
                    if (TableLoader.rowCountG == 3) {
                        if (RandomSource.keyCode == 20 || RandomSource.keyCode == 5) {
                            TableLoader.rowCountG++;
                            TableLoader.counterAR = 2;
                            GameBase.playSound(957);
                        }

                        if (RandomSource.keyCode == 13) {
                            TableLoader.rowCountG++;
                            TableLoader.counterAR = 0;
                        }
                        break;
                    }
                    // Any key from 1 to 22 either leaves the intro at step 4 (gameMode becomes 1)
                    // or sets rowCountH to 25.
                    if (RandomSource.keyCode >= 1 && RandomSource.keyCode <= 22) {
                        if (TableLoader.rowCountG == 4) {
                            TableLoader.gameMode++;
                            break;
                        }
                        TableLoader.rowCountH = 25;
                    }
                    break;

                case 1:
                    // Mode 1 with counterAP == 1 is a secondary screen driven by GameBase.cursor.
                    // The cursor wraps within 0 to cursorLimit - 1 in both directions.
                    if (TableLoader.counterAP == 1) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                if (--GameBase.cursor < 0) {
                                    GameBase.cursor = GameBase.cursorLimit - 1;
                                }
                                break l2;

                            case 5:
                            case 20:
                                // Only on sub-page 7 does confirm also hand savePath to the
                                // platform. If the platform call throws, that is ignored and the
                                // menu still closes.
                                if (TableLoader.counterCp == 7) {
                                    try {
                                        if (((MIDlet) AppHost.midlet).platformRequest(TableLoader.savePath)) {
                                            // A true return from platformRequest means the
                                            // platform asks the MIDlet to exit before the request
                                            // can be served, so the exit code is set.
                                            AppHost.exitCode = 3;
                                        }
                                    } catch (Exception e2) {
                                    }
                                }

                                // The main menu has 6 entries (0 to 5) when savePath is set and 5
                                // otherwise. counterCo holds the highest cursor index.
                                TableLoader.counterCo = TableLoader.savePath != null ? 5 : 4;
                                TableLoader.counterCp = 0;
                                TableLoader.counterAP = 0;
                                break l2;

                            case 6:
                            case 17:
                                if (++GameBase.cursor >= GameBase.cursorLimit) {
                                    GameBase.cursor = 0;
                                }
                                break l2;

                            case 13:
                                TableLoader.counterCo = TableLoader.savePath != null ? 5 : 4;
                                TableLoader.counterCp = 0;
                                TableLoader.counterAP = 0;
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    switch (RandomSource.keyCode) {
                        case 2:
                        case 18:
                            // Moving the cursor up from 0 wraps to counterCo, the last valid
                            // entry. Moving down (keys 8 and 19) wraps back to 0.
                            if (--TableLoader.counterCq < 0) {
                                TableLoader.counterCq = TableLoader.counterCo;
                            }
                            break l2;

                        case 5:
                        case 20:
                            // On the top page (counterCp == 0) the cursor index is remapped when
                            // the extra savePath entry is present. Cursor 4 maps to action 5, and
                            // cursor 5 maps back to action 4. Without savePath, cursor 4 is action
                            // 4 directly.
                            if (TableLoader.counterCp == 0) {
                                int i = TableLoader.counterCq;
                                if (TableLoader.savePath != null) {
                                    if (TableLoader.counterCq == 4) {
                                        i = 5;
                                    } else if (TableLoader.counterCq > 3) {
                                        i--;
                                    }
                                }

                                switch (i) {
                                    case 0:
                                        // Action 0 opens a two-entry submenu (counterCo = 1). When
                                        // counterAV is non-zero the cursor starts on the second
                                        // entry.
                                        TableLoader.counterCo = 1;
                                        TableLoader.counterCp = 1;
                                        TableLoader.counterCq = 0;
                                        if (TableLoader.counterAV != 0) {
                                            TableLoader.counterCq = 1;
                                        }
                                        break l2;

                                    case 1:
                                        TableLoader.counterCo = 1;
                                        TableLoader.counterCp = 2;
                                        TableLoader.counterCq = 0;
                                        break l2;

                                    case 2:
                                        TableLoader.counterCo = 1;
                                        GameBase.showMessage(888);
                                        break l2;

                                    case 3:
                                        TableLoader.counterCo = 1;
                                        GameBase.showMessage(875);
                                        break l2;

                                    case 4:
                                        TableLoader.counterCp = 5;
                                        break l2;

                                    case 5:
                                        // Action 5 hands savePath to the platform. counterCp
                                        // becomes 6 only if the platform needs the MIDlet to exit
                                        // first.
                                        try {
                                            if (((MIDlet) AppHost.midlet).platformRequest(TableLoader.savePath)) {
                                                TableLoader.counterCp = 6;
                                            }
                                        } catch (Exception ex) {
                                        }
                                        break l2;

                                    default:
                                        break l2;
                                }
                            }
                            // Settings page: entry 0 cycles tickCounter through 0, 1, 2 and entry
                            // 1 cycles the sound level counterAR through 0 to 3. Each change is
                            // saved at once.
                            if (TableLoader.counterCp == 2) {
                                switch (TableLoader.counterCq) {
                                    case 0:
                                        if (++TableLoader.tickCounter >= 3) {
                                            TableLoader.tickCounter = 0;
                                        }
                                        saveSettings();
                                        break l2;

                                    case 1:
                                        if (++TableLoader.counterAR >= 4) {
                                            TableLoader.counterAR = 0;
                                        }
                                        // Level 0 stops playback. Any other level plays a sample
                                        // so the player hears the change.
                                        if (TableLoader.counterAR > 0) {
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
                            if (TableLoader.counterCp == 1) {
                                switch (TableLoader.counterCq) {
                                    case 0:
                                        // With counterAV set, a confirmation dialog (pendingState
                                        // 15) comes first. Otherwise the new game starts at once
                                        // in mode 8.
                                        if (TableLoader.counterAV != 0) {
                                            TableLoader.pendingState = 15;
                                            TableLoader.counterAN = 0;
                                        } else {
                                            GameBase.playSound(958);
                                            resetPlayerPosition();
                                            TableLoader.gameMode = 8;
                                            TableLoader.counterBe = -1;
                                        }
                                        TableLoader.counterCS = 1;
                                        break l2;

                                    case 1:
                                        // Loading a saved game is only possible with counterAV
                                        // set. Otherwise pendingState 7 shows instead.
                                        if (TableLoader.counterAV != 0) {
                                            // Order matters: reset first, then load over the reset
                                            // state, then snapshot the loaded values as the start
                                            // stats.
                                            resetGameState();
                                            loadGame();
                                            snapshotStartStat();
                                            // pendingState 66 set by the load blocks entering the
                                            // main mode. Everything below is skipped.
                                            if (TableLoader.pendingState != 66) {
                                                TableLoader.gameMode = 2;
                                                // When counterBK is exactly 7, counterAf is seeded
                                                // from counterAg and the phase effects are applied
                                                // before counterBK is cleared below.
                                                if (TableLoader.counterBK == 7) {
                                                    TableLoader.counterAe = 0;
                                                    TableLoader.counterAf = TableLoader.counterAg;
                                                    applyPhaseEffects();
                                                }

                                                // counterBK values up to 7 are reset to 0. Higher
                                                // values keep their value and only move the player
                                                // to the fixed spot (157, 145).
                                                if (TableLoader.counterBK <= 7) {
                                                    TableLoader.counterBK = 0;
                                                    // A counterDH from 22 up, or at most 6, starts a
                                                    // timed event. This is the same wrap-around range
                                                    // test used on tableCO[0] further down.
                                                    if (TableLoader.counterDH >= 22 || TableLoader.counterDH <= 6) {
                                                        TableLoader.counterCZ = 1;
                                                        GameBase.resetTimers();
                                                        if (TableLoader.counterBK == 1) {
                                                            TableLoader.counterBL = 8;
                                                            TableLoader.counterBX = 0;
                                                            TableLoader.counterBY = -1;
                                                            TableLoader.counterCc = 5;
                                                            TableLoader.counterBT = 0;
                                                        } else {
                                                            TableLoader.counterBY = -1;
                                                            TableLoader.counterBK = 4;
                                                            TableLoader.counterBF = TableLoader.counterBU;
                                                            // The position is set 3 and 16 units away from the
                                                            // target slot before startNewRound, then snapped
                                                            // back to the slot's exact coordinates.
                                                            TableLoader.counterBH = TableLoader.bufferDy[TableLoader.counterBU] + 3;
                                                            TableLoader.counterBI = TableLoader.bufferDz[TableLoader.counterBU] + 16;
                                                            startNewRound();
                                                            TableLoader.counterBH = TableLoader.bufferDy[TableLoader.counterBU];
                                                            TableLoader.counterBI = TableLoader.bufferDz[TableLoader.counterBU];
                                                            TableLoader.counterBX = 6;
                                                        }

                                                        TableLoader.counterBf = 4;
                                                        TableLoader.counterBg = RandomSource.roll(53, 56);
                                                    }
                                                } else {
                                                    TableLoader.counterBH = 157;
                                                    TableLoader.counterBI = 145;
                                                    TableLoader.bonusFlags[5] = 0;
                                                }

                                                // Saved items in state 2 are reset to state 1 on
                                                // load. Slots with id 255 are empty and are skipped.
                                                for (int j = 0; j < TableLoader.boardRows; j++) {
                                                    if (TableLoader.bufferDw[j] != 255 && TableLoader.bufferDx[j] == 2) {
                                                        TableLoader.bufferDx[j] = 1;
                                                    }
                                                }

                                                // tableCQ is reshuffled and then read as the end
                                                // date, so the day count below changes on each load.
                                                RandomSource.shuffle(TableLoader.tableCQ);
                                                int[] startDate = TableLoader.tableCP;
                                                int[] endDate = TableLoader.tableCQ;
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
                                                        // Whole years in between add only 30 days each, not
                                                        // 365. The result is kept as computed.
                                                        yearDays = (endDate[0] - startDate[0] - 1) * 30;
                                                    }
                                                    // Different years: the days left in the start year
                                                    // plus the days into the end year. For example, {1,
                                                    // 12, 30} to {2, 1, 1} gives 365 - 360 + 1 = 6.
                                                    days = yearDays + (365 - ((startDate[1] - 1) * 30 + startDate[2])
                                                            + ((endDate[1] - 1) * 30 + endDate[2]));
                                                }
                                                TableLoader.counterCS = days;
                                                GameBase.refreshScreen();
                                                setVariantTable();
                                                GameBase.stopSound();
                                                // tableCO[0] values 7 and 8 use the ones digit of
                                                // counterCb, 12 uses the tens digit and 18 uses the
                                                // hundreds digit. Each event fires once, while its
                                                // digit is still 0, and then bumps that digit.
                                                // Values from 20 up, or at most 6, fire every load
                                                // and leave counterCb unchanged.
                                                if (TableLoader.tableCO[0] != 7 && TableLoader.tableCO[0] != 8) {
                                                    if (TableLoader.tableCO[0] == 12) {
                                                        if (TableLoader.counterCb / 10 % 10 == 0) {
                                                            TableLoader.counterBf = 4;
                                                            TableLoader.counterBg = RandomSource.roll(47, 50);
                                                            TableLoader.counterCb += 10;
                                                        }
                                                    } else if (TableLoader.tableCO[0] == 18) {
                                                        if (TableLoader.counterCb / 100 % 10 == 0) {
                                                            TableLoader.counterBf = 4;
                                                            TableLoader.counterBg = RandomSource.roll(50, 53);
                                                            TableLoader.counterCb += 100;
                                                        }
                                                    } else if (TableLoader.tableCO[0] >= 20 || TableLoader.tableCO[0] <= 6) {
                                                        TableLoader.counterBf = 4;
                                                        TableLoader.counterBg = RandomSource.roll(53, 56);
                                                    }
                                                } else if (TableLoader.counterCb % 10 == 0) {
                                                    TableLoader.counterBf = 4;
                                                    TableLoader.counterBg = RandomSource.roll(44, 47);
                                                    TableLoader.counterCb++;
                                                }

                                                // Rebuild the ownership flags from the loaded slots.
                                                // They are not saved separately, so skipping this
                                                // would leave stale flags.
                                                for (int l = 0; l < TableLoader.boardRows; l++) {
                                                    if (TableLoader.bufferDw[l] == 32 && TableLoader.bufferDx[l] == 1) {
                                                        TableLoader.counterCm = 1;
                                                    }

                                                    if (TableLoader.bufferDw[l] == 35) {
                                                        TableLoader.counterBA = 1;
                                                    }

                                                    if (TableLoader.bufferDw[l] == 33) {
                                                        TableLoader.counterBC = 1;
                                                    }

                                                    if (TableLoader.bufferDw[l] == 40) {
                                                        TableLoader.counterBD = 1;
                                                    }

                                                    if (TableLoader.bufferDw[l] == 34) {
                                                        TableLoader.counterBE = 1;
                                                    }

                                                    // From stage 10 on, placed items with ids 0 to 5 are
                                                    // removed from the board on load.
                                                    if (TableLoader.stageIndex >= 10 && TableLoader.bufferDw[l] <= 5 && TableLoader.bufferDx[l] >= 1) {
                                                        TableLoader.bufferDw[l] = 255;
                                                        TableLoader.bufferDx[l] = 0;
                                                    }
                                                }
                                                scanBonusItems();
                                                // Reaching a score target zeroes the matching price
                                                // entry in tableFt, which unlocks the item.
                                                if (TableLoader.bestScores[0] >= TableLoader.scoreTargetA) {
                                                    TableLoader.tableFt[37] = 0;
                                                }
                                                if (TableLoader.bestScores[1] >= TableLoader.scoreTargetB) {
                                                    TableLoader.tableFt[38] = 0;
                                                }
                                                // counterCz is the position within the current score
                                                // band, measured in 50ths of the band width. For
                                                // example, a band of 0 to 100000 with money +
                                                // savings at 30000 gives 30000 / 2000 = 15. A band
                                                // narrower than 50 would make the divisor 0.
                                                TableLoader.counterCz = (TableLoader.money + TableLoader.savings - TableLoader.scoreRanges[TableLoader.counterN])
                                                        / ((TableLoader.scoreRanges[TableLoader.counterN + 1] - TableLoader.scoreRanges[TableLoader.counterN]) / 50);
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
                            if (++TableLoader.counterCq > TableLoader.counterCo) {
                                TableLoader.counterCq = 0;
                            }
                            break l2;

                        case 13:
                            // Back (key 13) from a sub-page returns to the top page and puts the
                            // cursor back on the entry that opened it. That is entry 1 for
                            // settings and the last entry for page 5.
                            if (TableLoader.pendingState != 7 && TableLoader.counterCp != 0) {
                                TableLoader.counterCo = TableLoader.savePath != null ? 5 : 4;
                                TableLoader.counterCq = 0;
                                if (TableLoader.counterCp == 2) {
                                    TableLoader.counterCq = 1;
                                    GameBase.playSound(957);
                                }
                                if (TableLoader.counterCp == 5) {
                                    TableLoader.counterCq = TableLoader.savePath != null ? 5 : 4;
                                }
                                if (TableLoader.counterCp == 6) {
                                    try {
                                        ((MIDlet) AppHost.midlet).platformRequest(null);
                                    } catch (Exception ex) {
                                    }
                                    TableLoader.counterCq = 4;
                                }
                                TableLoader.counterCp = 0;
                            }
                            break l2;

                        default:
                            break l2;
                    }

                case 2:
                    // A non-zero counterBS means an in-game prompt has the input. States 1 to 3
                    // form a small sequence. Confirm adds 5 to counterDM, and reaching 30 is
                    // turned into key 13 so the same frame closes the prompt.
                    if (TableLoader.counterBS >= 1) {
                        if (TableLoader.counterBS == 3) {
                            if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                                break;
                            }
                            TableLoader.counterQ = 1;
                            TableLoader.counterDM = 112;
                            TableLoader.counterBS = 0;
                            TableLoader.counterBK = 0;
                            TableLoader.counterDJ = 0;
                            break;
                        }
                        if (RandomSource.keyCode == 20 || RandomSource.keyCode == 5) {
                            if (TableLoader.counterBS == 1) {
                                TableLoader.counterDM += 5;
                            }
                            if (TableLoader.counterDM >= 30) {
                                // keyCode is overwritten here on purpose, so the key-13 branch
                                // just below runs in this same frame.
                                RandomSource.keyCode = 13;
                            }
                            if (TableLoader.counterBS == 2) {
                                TableLoader.counterBS = 0;
                            }
                        }

                        if (RandomSource.keyCode == 13) {
                            if (TableLoader.counterBS == 2) {
                                TableLoader.counterBS = 0;
                                break;
                            }
                            if (TableLoader.counterBS == 1) {
                                TableLoader.counterBS = 3;
                                TableLoader.counterDM = 1;
                            }
                        }
                        break;
                    }
                    switch (TableLoader.roomState) {
                        case 0:
                            // counterCl and then counterO are notices that take the input until
                            // they are closed with confirm.
                            if (TableLoader.counterCl != 0) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        TableLoader.counterCl = 0;
                                        break l2;
                                    default:
                                        break l2;
                                }
                            }
                            if (TableLoader.counterO == 1) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        TableLoader.counterO = 0;
                                        break l2;
                                    default:
                                        break l2;
                                }
                            }
                            if (TableLoader.counterDJ != 1) {
                                if (TableLoader.counterAf == -1) {
                                    if (TableLoader.counterAb == -1) {
                                        // With soundEnabled set, key 1 adds 50000 to money.
                                        if (TableLoader.soundEnabled && RandomSource.keyCode == 1) {
                                            TableLoader.money += 50000;
                                        }

                                        switch (RandomSource.keyCode) {
                                            case 2:
                                            case 18:
                                                if (TableLoader.counterAE == 1 && TableLoader.counterBB == 2) {
                                                    // In the 9-cell grid (counterBB == 2) up and down
                                                    // move by a row of 3. A move that would leave the
                                                    // grid is undone instead of wrapped.
                                                    if ((TableLoader.counterDr -= 3) < 0) {
                                                        TableLoader.counterDr += 3;
                                                    }
                                                } else {
                                                    // Outside the grid, up and down toggle counterDp
                                                    // between 0 and 1.
                                                    TableLoader.counterDp = ++TableLoader.counterDp % 2;
                                                }
                                                GameBase.playSound(968);
                                                break l2;

                                            case 4:
                                            case 16:
                                                if (TableLoader.counterAD == 1) {
                                                    // The shop panel (counterAD) has 3 entries and
                                                    // wraps. The storage panel has 3 entries when
                                                    // counterBB is 1 and 9 otherwise.
                                                    if (--TableLoader.counterDr < 0) {
                                                        TableLoader.counterDr = 2;
                                                    }
                                                } else if (TableLoader.counterAE == 1) {
                                                    TableLoader.counterDr--;
                                                    if (TableLoader.counterBB == 1) {
                                                        if (TableLoader.counterDr < 0) {
                                                            TableLoader.counterDr = 2;
                                                        }
                                                    } else if (TableLoader.counterDr < 0) {
                                                        TableLoader.counterDr = 8;
                                                    }
                                                } else {
                                                    // The main menu cursor is split across two counters.
                                                    // counterDn is the column (0 to 3) and counterDq is
                                                    // the offset (0 to 6), and their sum picks the
                                                    // action in the switch below. Stepping left past
                                                    // column 0 moves the offset down first. From 0, 0 it
                                                    // wraps to 3, 6.
                                                    TableLoader.counterDn--;
                                                    if (TableLoader.counterDq > 0 && TableLoader.counterDn == -1) {
                                                        TableLoader.counterDq--;
                                                        if (TableLoader.counterDn < 0) {
                                                            TableLoader.counterDn = 0;
                                                        }
                                                    } else if (TableLoader.counterDn < 0) {
                                                        TableLoader.counterDn = 3;
                                                        TableLoader.counterDq = 6;
                                                    }

                                                    TableLoader.counterDo = 0;
                                                }

                                                GameBase.playSound(968);
                                                break l2;

                                            case 5:
                                            case 20:
                                                // While a stage message is showing, confirm only
                                                // acknowledges it: phase moves from 1 to 3, 2 to 4,
                                                // 5 to 7 or 6 to 8. The menu action is not run.
                                                if (TableLoader.phase == 1) {
                                                    TableLoader.phase = 3;
                                                    TableLoader.counterQ = 1;
                                                    executeOpcode();
                                                    TableLoader.counterK = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.phase == 2) {
                                                    TableLoader.phase = 4;
                                                    TableLoader.counterQ = 1;
                                                    TableLoader.counterK = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.phase == 5) {
                                                    TableLoader.phase = 7;
                                                    TableLoader.counterQ = 1;
                                                    TableLoader.counterK = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.phase == 6) {
                                                    TableLoader.phase = 8;
                                                    TableLoader.counterQ = 1;
                                                    TableLoader.counterK = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.roomState == 0) {
                                                    // counterBU values 247, 248, 254 and 255 mean the
                                                    // player is not at a slot. 248 and 254 send them
                                                    // back to the fixed spot (157, 145), and 247 and 255
                                                    // do nothing.
                                                    if (TableLoader.counterBU == 248) {
                                                        TableLoader.counterBH = 157;
                                                        TableLoader.counterBI = 145;
                                                        TableLoader.counterBG = 3;
                                                    } else if (TableLoader.counterBU != 247) {
                                                        if (TableLoader.counterBU == 254) {
                                                            TableLoader.counterBH = 157;
                                                            TableLoader.counterBI = 145;
                                                            TableLoader.counterBG = 3;
                                                        } else if (TableLoader.counterBU != 255) {
                                                            if (TableLoader.counterAD == 1) {
                                                                // An entry is bought only when money is strictly
                                                                // greater than its price in tableFv, from entry 42
                                                                // on. Otherwise pendingState 35 shows.
                                                                if (TableLoader.tableFv[42 + TableLoader.counterDr] < TableLoader.money) {
                                                                    TableLoader.counterBq = 1;
                                                                    TableLoader.counterAD = 0;
                                                                    TableLoader.counterBz = 1;
                                                                    TableLoader.counterDj = 167;
                                                                    TableLoader.counterDk = 126;
                                                                    GameBase.playSound(961);
                                                                } else {
                                                                    TableLoader.pendingState = 35;
                                                                }
                                                            } else if (TableLoader.counterAE == 1) {
                                                                // Taking an item out of storage places it at (47,
                                                                // 154) and frees the storage cell by setting it to
                                                                // 255.
                                                                if (TableLoader.counterDi[TableLoader.counterDr] != 255) {
                                                                    TableLoader.bufferDx[TableLoader.counterDi[TableLoader.counterDr]] = 1;
                                                                    TableLoader.bufferDy[TableLoader.counterDi[TableLoader.counterDr]] = 47;
                                                                    TableLoader.bufferDz[TableLoader.counterDi[TableLoader.counterDr]] = 154;
                                                                    TableLoader.counterDi[TableLoader.counterDr] = 255;
                                                                    if (TableLoader.counterBK != 4 && (TableLoader.counterCZ == 0 || TableLoader.counterCZ == 3)) {
                                                                        TableLoader.counterBK = 3;
                                                                        GameBase.resetTimers();
                                                                    }
                                                                }
                                                            } else if (TableLoader.counterDo == 1) {
                                                                if (TableLoader.counterDp == 0) {
                                                                    TableLoader.roomState = 1;
                                                                    GameBase.playSound(964);
                                                                } else if (TableLoader.counterDp == 1) {
                                                                    if (TableLoader.counterBy >= 1) {
                                                                        TableLoader.roomState = 10;
                                                                        TableLoader.counterCp = 0;
                                                                    } else {
                                                                        TableLoader.pendingState = 9;
                                                                    }
                                                                }

                                                                TableLoader.counterDo = 0;
                                                            } else {
                                                                // The action is picked by counterDn + counterDq,
                                                                // which runs from 0 to 9.
                                                                switch (TableLoader.counterDn + TableLoader.counterDq) {
                                                                    case 0:
                                                                        // Most actions need counterBK below 6. At 6 or more,
                                                                        // pendingState 31 shows instead.
                                                                        if (TableLoader.counterBK < 6) {
                                                                            TableLoader.roomState = 12;
                                                                            if (TableLoader.phase == 1) {
                                                                                executeOpcode();
                                                                            }
                                                                            GameBase.playSound(965);
                                                                            if (TableLoader.bufferFm[TableLoader.stageIndex] == 1 && ++TableLoader.counterCF >= 5) {
                                                                                TableLoader.counterCF = 0;
                                                                            }
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 31;
                                                                        break;

                                                                    case 1:
                                                                        if (TableLoader.counterBK < 6) {
                                                                            // Action 1 on stage 22 with counterBq set ends the
                                                                            // game through the end state.
                                                                            if (TableLoader.stageIndex == 22 && TableLoader.counterBq >= 1) {
                                                                                TableLoader.counterDo = 0;
                                                                                enterEndState();
                                                                                TableLoader.pendingState = 37;
                                                                                break;
                                                                            }
                                                                            TableLoader.counterDT = 0;
                                                                            if (TableLoader.counterBK != 4) {
                                                                                TableLoader.counterBK = 3;
                                                                                TableLoader.counterBZ = 157;
                                                                                TableLoader.counterCa = 145;
                                                                                TableLoader.counterBU = 254;
                                                                                break;
                                                                            }
                                                                            TableLoader.pendingState = 37;
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 31;
                                                                        break;

                                                                    case 2:
                                                                        GameBase.playSound(961);
                                                                        TableLoader.counterCn = 0;
                                                                        TableLoader.counterCr = 0;
                                                                        TableLoader.counterCM = 0;
                                                                        TableLoader.counterAM = -20;
                                                                        TableLoader.roomState = 2;
                                                                        if (++TableLoader.counterCG >= 15) {
                                                                            TableLoader.counterCG = 0;
                                                                        }

                                                                        TableLoader.counterCC = 4;
                                                                        TableLoader.counterDt = RandomSource.roll(0, 10);
                                                                        // counterCD is half of tableDd[4], using integer
                                                                        // division. For example, 75 gives 37.
                                                                        TableLoader.counterCD = TableLoader.tableDd[TableLoader.counterCC] * 50 / 100;
                                                                        // The random event needs all four: money above
                                                                        // 200000, counterDt == 0, slotCountsB[5] not yet
                                                                        // used, and a coin flip.
                                                                        if (TableLoader.money > 200000 && TableLoader.counterDt == 0 && TableLoader.slotCountsB[5] == 0
                                                                                && RandomSource.roll(0, 1) == 0) {
                                                                            setDelays(0, 1, 80);
                                                                        }

                                                                        TableLoader.counterAH = 0;
                                                                        break;

                                                                    case 3:
                                                                        TableLoader.roomState = 3;
                                                                        TableLoader.counterCn = 1;
                                                                        TableLoader.counterCr = 0;
                                                                        TableLoader.counterCM = 0;
                                                                        TableLoader.counterDS = 25;
                                                                        TableLoader.counterDT = 2;
                                                                        TableLoader.counterAH = 0;
                                                                        GameBase.playSound(961);
                                                                        break;

                                                                    case 4:
                                                                        if (TableLoader.counterBK != 4) {
                                                                            if (TableLoader.counterBK < 6) {
                                                                                TableLoader.pendingState = 1;
                                                                                TableLoader.counterAN = 0;
                                                                                TableLoader.counterBK = 5;
                                                                            } else {
                                                                                TableLoader.pendingState = 31;
                                                                            }
                                                                        } else {
                                                                            TableLoader.pendingState = 37;
                                                                        }
                                                                        GameBase.playSound(965);
                                                                        break;

                                                                    case 5:
                                                                        if (TableLoader.counterBC > 0) {
                                                                            if (TableLoader.counterBq == 0) {
                                                                                GameBase.playSound(967);
                                                                                TableLoader.counterCB = 0;
                                                                                TableLoader.counterAD = 1;
                                                                                TableLoader.counterDr = 0;
                                                                                if (TableLoader.stageIndex == 22) {
                                                                                    enterEndState();
                                                                                }
                                                                            }
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 5;
                                                                        break;

                                                                    case 6:
                                                                        if (TableLoader.counterBB > 0) {
                                                                            GameBase.playSound(966);
                                                                            TableLoader.counterAE = 1;
                                                                            TableLoader.counterDr = 0;
                                                                            GameBase.refreshScreen();
                                                                            break;
                                                                        }
                                                                        TableLoader.pendingState = 3;
                                                                        break;

                                                                    case 7:
                                                                        TableLoader.roomState = 13;
                                                                        GameBase.playSound(964);
                                                                        break;

                                                                    case 8:
                                                                        TableLoader.counterDo = 1;
                                                                        TableLoader.counterDp = 0;
                                                                        // The popup is placed at 62 + 30 * column. For
                                                                        // example, column 2 gives x = 122.
                                                                        TableLoader.counterDu = 62 + 30 * TableLoader.counterDn;
                                                                        TableLoader.counterDv = 165;
                                                                        GameBase.playSound(964);
                                                                        break;

                                                                    case 9:
                                                                        GameBase.playSound(968);
                                                                        // counterAK toggles between 0 and 1. Stage 1 above
                                                                        // waits for it to be 1.
                                                                        TableLoader.counterAK++;
                                                                        TableLoader.counterAL = 0;
                                                                        if (TableLoader.counterAK > 1) {
                                                                            TableLoader.counterAK = 0;
                                                                        }
                                                                        setVariantTable();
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
                                                if (TableLoader.counterAD == 1) {
                                                    // Right moves forward through the same panels, with
                                                    // the same sizes and wrap rules as left.
                                                    TableLoader.counterDr = (TableLoader.counterDr + 1) % 3;
                                                } else if (TableLoader.counterAE == 1) {
                                                    TableLoader.counterDr++;
                                                    if (TableLoader.counterBB == 1) {
                                                        if (TableLoader.counterDr > 2) {
                                                            TableLoader.counterDr = 0;
                                                        }
                                                    } else if (TableLoader.counterDr > 8) {
                                                        TableLoader.counterDr = 0;
                                                    }
                                                } else {
                                                    TableLoader.counterDn++;
                                                    // Stepping right past column 3 raises the offset, up
                                                    // to 6. After that it wraps to 0, 0.
                                                    if (TableLoader.counterDq < 6 && TableLoader.counterDn == 4) {
                                                        TableLoader.counterDq++;
                                                        if (TableLoader.counterDn > 3) {
                                                            TableLoader.counterDn = 3;
                                                        }
                                                    } else if (TableLoader.counterDn > 3) {
                                                        TableLoader.counterDn = 0;
                                                        TableLoader.counterDq = 0;
                                                    }

                                                    TableLoader.counterDo = 0;
                                                }
                                                GameBase.playSound(968);
                                                break l2;

                                            case 8:
                                            case 19:
                                                if (TableLoader.counterAE == 1 && TableLoader.counterBB == 2) {
                                                    if ((TableLoader.counterDr += 3) > 8) {
                                                        TableLoader.counterDr -= 3;
                                                    }
                                                } else {
                                                    TableLoader.counterDp = ++TableLoader.counterDp % 2;
                                                }

                                                GameBase.playSound(968);
                                                break l2;

                                            case 10:
                                                if (TableLoader.counterBS == 0 && TableLoader.counterAD == 0 && TableLoader.counterAE == 0) {
                                                    TableLoader.roomState = 13;
                                                    GameBase.playSound(964);
                                                }
                                                break l2;

                                            case 11:
                                                if (TableLoader.counterAD == 0 && TableLoader.counterAE == 0 && TableLoader.counterBq == 0 && TableLoader.counterBr == 0 && TableLoader.counterBS == 0) {
                                                    // Saving is allowed only when no panel, purchase or
                                                    // prompt is open.
                                                    saveGame();
                                                }
                                                break l2;

                                            case 12:
                                                if (TableLoader.counterBS == 0 && TableLoader.counterAD == 0 && TableLoader.counterAE == 0) {
                                                    TableLoader.roomState = 1;
                                                    GameBase.playSound(964);
                                                }
                                                TableLoader.counterDo = 0;
                                                break l2;

                                            case 13:
                                                // Back closes the shop panel first. A second press
                                                // closes the storage panel.
                                                if (TableLoader.counterAD == 1) {
                                                    TableLoader.counterAD = 0;
                                                    break l2;
                                                }
                                                if (TableLoader.counterAE == 1) {
                                                    TableLoader.counterAE = 0;
                                                }
                                                break l2;

                                            default:
                                                break l2;
                                        }
                                    }
                                    // counterAb == 0 means the random-event popup is open and
                                    // counterCH is its step: -1 roll, 0 offer, 1 stage choice, 2
                                    // payment, 3 result.
                                    if (TableLoader.counterAb == 0) {
                                        if (TableLoader.counterCH == -1) {
                                            switch (RandomSource.keyCode) {
                                                case 5:
                                                case 20:
                                                    TableLoader.counterAb = 1;
                                                    if (TableLoader.counterW == 0) {
                                                        // Rolling 1 to 11 against spawnWeights for the
                                                        // current band: the first weight gives nothing, the
                                                        // next weight gives a stage offer (counterCI 0 to
                                                        // 2), and the rest gives a paid offer (counterCI 3
                                                        // or 4).
                                                        TableLoader.randomRoll = RandomSource.roll(1, 11);
                                                        // roll appears to include its upper bound here,
                                                        // since 11 is tested against the weights. Keep that
                                                        // in mind before changing the ranges.
                                                        if (TableLoader.randomRoll <= TableLoader.spawnWeights[0][TableLoader.counterN]) {
                                                            // counterAc cycles through 0 to 12 each time no
                                                            // event shows.
                                                            if (++TableLoader.counterAc >= 13) {
                                                                TableLoader.counterAc = 0;
                                                            }
                                                        } else if (TableLoader.randomRoll <= TableLoader.spawnWeights[0][TableLoader.counterN] + TableLoader.spawnWeights[1][TableLoader.counterN]) {
                                                            TableLoader.counterCI = RandomSource.roll(0, 3);
                                                            TableLoader.counterCH = 0;
                                                            // A stage offer is dropped when that stage (31 +
                                                            // counterCI) is already done or is the current one.
                                                            if (TableLoader.bufferFm[31 + TableLoader.counterCI] == 1 || TableLoader.stageIndex == 31 + TableLoader.counterCI) {
                                                                TableLoader.counterCH = -1;
                                                                if (++TableLoader.counterAc >= 13) {
                                                                    TableLoader.counterAc = 0;
                                                                }
                                                            }
                                                        } else {
                                                            TableLoader.counterCI = RandomSource.roll(3, 5);
                                                            TableLoader.counterCH = 0;
                                                            TableLoader.counterCC = 4;
                                                            TableLoader.counterCD = TableLoader.tableDd[TableLoader.counterCC] * 50 / 100;
                                                        }

                                                        // Before stage 10 no event ever shows. counterCH is
                                                        // forced back to -1 after the roll.
                                                        if (TableLoader.stageIndex <= 9) {
                                                            TableLoader.counterCH = -1;
                                                            if (++TableLoader.counterAc >= 13) {
                                                                TableLoader.counterAc = 0;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    // Negative counterW values -1 to -3 are delayed
                                                    // rewards left by an earlier payment. They map to
                                                    // result texts 13 to 15.
                                                    if (TableLoader.counterW < 0) {
                                                        if (TableLoader.counterW == -1) {
                                                            TableLoader.counterCI = 13;
                                                        }

                                                        if (TableLoader.counterW == -2) {
                                                            TableLoader.counterCI = 14;
                                                        }

                                                        if (TableLoader.counterW == -3) {
                                                            TableLoader.counterCI = 15;
                                                        }

                                                        TableLoader.counterCH = 3;
                                                        TableLoader.counterW = 0;
                                                        break;
                                                    }
                                                    // counterW up to 50 counts tens of thousands, and
                                                    // larger values count units. Both are doubled. For
                                                    // example, 3 gives 3 * 10000 << 1 = 60000. << binds
                                                    // weaker than *.
                                                    if (TableLoader.counterW <= 50) {
                                                        TableLoader.money += TableLoader.counterW * 10000 << 1;
                                                        TableLoader.counterCI = 12;
                                                        advanceStage();
                                                    } else {
                                                        TableLoader.money += TableLoader.counterW << 1;
                                                        TableLoader.counterCI = 12;
                                                        advanceStage();
                                                    }
                                                    TableLoader.counterCH = 3;
                                                    TableLoader.counterW = 0;
                                                    break;

                                                case 13:
                                                    TableLoader.counterAb = -1;
                                                    TableLoader.counterCH = -1;
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        break l2;
                                    }
                                    if (TableLoader.counterCH == 0) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                if (TableLoader.counterCI <= 2) {
                                                    // While the current stage is unfinished, switching
                                                    // stages needs a second confirmation (counterCH =
                                                    // 1).
                                                    if (TableLoader.bufferFm[TableLoader.stageIndex] == 0) {
                                                        TableLoader.counterCH = 1;
                                                        break l2;
                                                    }
                                                    // Accepting clears the stage prompt (rowCountL 0)
                                                    // and sets counterAa to 100000, as the other stage
                                                    // changes do.
                                                    TableLoader.stageIndex = 31 + TableLoader.counterCI;
                                                    TableLoader.counterAb = -1;
                                                    TableLoader.counterCH = -1;
                                                    TableLoader.rowCountL = 0;
                                                    TableLoader.counterAa = 100000;
                                                    break l2;
                                                }
                                                // One time in six (if roll includes its upper bound)
                                                // the price is -10. That means "pay half your money"
                                                // in step 2. counterCI 4 always gets a real price.
                                                if (RandomSource.roll(0, 5) == 0) {
                                                    TableLoader.counterCH = 2;
                                                    TableLoader.counterW = -10;
                                                    if (TableLoader.counterCI == 4) {
                                                        TableLoader.counterW = RandomSource.roll(2 * (TableLoader.counterN + 1), 4 * (TableLoader.counterN + 1) + 1);
                                                    }
                                                    break l2;
                                                }
                                                // The price scales with the band. For example,
                                                // counterN 2 gives 6 to 13, in units of 10000.
                                                TableLoader.counterW = RandomSource.roll(2 * (TableLoader.counterN + 1), 4 * (TableLoader.counterN + 1) + 1);
                                                TableLoader.counterCH = 2;
                                                break l2;

                                            case 13:
                                                if (TableLoader.counterCI <= 2) {
                                                    TableLoader.counterAb = -1;
                                                    TableLoader.counterCH = -1;
                                                    break l2;
                                                }
                                                if (TableLoader.counterCI == 3) {
                                                    TableLoader.counterCI = 6;
                                                } else if (TableLoader.counterCI == 4) {
                                                    TableLoader.counterCI = 7;
                                                    // Declining offer 4 costs 5 points of
                                                    // tableDd[counterCC]. Declining it later, at
                                                    // payment, costs 10.
                                                    TableLoader.tableDd[TableLoader.counterCC] -= 5;
                                                    TableLoader.counterCE = 0;
                                                }

                                                TableLoader.counterCH = 3;
                                                TableLoader.counterW = 0;
                                                break l2;

                                            default:
                                                break l2;
                                        }
                                    }
                                    if (TableLoader.counterCH == 1) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                TableLoader.stageIndex = 31 + TableLoader.counterCI;
                                                break;

                                            case 13:
                                                break;

                                            default:
                                                break l2;
                                        }
                                        TableLoader.counterAb = -1;
                                        TableLoader.counterCH = -1;
                                        break l2;
                                    }
                                    if (TableLoader.counterCH == 2) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                if (TableLoader.counterW != -10) {
                                                    // Payment needs strictly more money than the price.
                                                    // Otherwise offer 4 costs 15 points of tableDd.
                                                    if (TableLoader.money > TableLoader.counterW * 10000) {
                                                        if (TableLoader.counterCI == 3) {
                                                            TableLoader.money -= TableLoader.counterW * 10000;
                                                            if (RandomSource.roll(0, 2) == 0) {
                                                                TableLoader.counterW = -1;
                                                            }
                                                            TableLoader.counterCI = 8;
                                                        } else if (TableLoader.counterCI == 4) {
                                                            TableLoader.money -= TableLoader.counterW * 10000;
                                                            // After offer 4 the delayed reward is -2, -3 or -4.
                                                            // Only -2 and -3 map to result texts at the next
                                                            // roll.
                                                            TableLoader.counterW = -2 - RandomSource.roll(0, 2);
                                                            TableLoader.tableDd[TableLoader.counterCC] = 100;
                                                            TableLoader.counterCE = 0;
                                                            TableLoader.counterCI = 9;
                                                        }
                                                    } else {
                                                        if (TableLoader.counterCI == 3) {
                                                            TableLoader.counterCI = 10;
                                                        } else if (TableLoader.counterCI == 4) {
                                                            TableLoader.counterCI = 11;
                                                            TableLoader.tableDd[TableLoader.counterCC] -= 15;
                                                        }
                                                        TableLoader.counterW = 0;
                                                    }
                                                } else if (TableLoader.counterCI == 3) {
                                                    // A -10 price takes half the money, rounded down.
                                                    // For example, 7 gives 3 paid and 4 left. Offer 3
                                                    // then has a 3-in-6 chance of a later reward.
                                                    TableLoader.counterW = TableLoader.money / 2;
                                                    TableLoader.money -= TableLoader.counterW;
                                                    if (RandomSource.roll(0, 5) <= 2) {
                                                        TableLoader.counterW = -1;
                                                    }
                                                    TableLoader.counterCI = 8;
                                                } else if (TableLoader.counterCI == 4) {
                                                    TableLoader.counterW = TableLoader.money / 2;
                                                    TableLoader.money -= TableLoader.counterW;
                                                    TableLoader.counterW = -2 - RandomSource.roll(0, 2);
                                                    TableLoader.counterCI = 9;
                                                    TableLoader.tableDd[TableLoader.counterCC] = 100;
                                                }
                                                TableLoader.counterCH = 3;
                                                break l2;

                                            case 13:
                                                if (TableLoader.counterCI == 3) {
                                                    TableLoader.counterCI = 6;
                                                } else if (TableLoader.counterCI == 4) {
                                                    TableLoader.counterCI = 7;
                                                    TableLoader.tableDd[TableLoader.counterCC] -= 10;
                                                    TableLoader.counterCE = 0;
                                                }

                                                TableLoader.counterW = 0;
                                                TableLoader.counterCH = 3;
                                                break l2;

                                            default:
                                                break l2;
                                        }
                                    }
                                    if (TableLoader.counterCH == 3) {
                                        switch (RandomSource.keyCode) {
                                            case 5:
                                            case 20:
                                                TableLoader.counterAb = -1;
                                                TableLoader.counterCH = -1;
                                                break l2;
                                            default:
                                                break l2;
                                        }
                                    }
                                    switch (RandomSource.keyCode) {
                                        case 5:
                                        case 20:
                                            TableLoader.counterAb = -1;
                                            TableLoader.counterCH = -1;
                                            break l2;
                                        default:
                                            break l2;
                                    }
                                }
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 13:
                                    case 20:
                                        // counterAf from 15 up, with counterAe below 30, cannot be
                                        // skipped. Any other value is closed by confirm or back.
                                        if (TableLoader.counterAf >= 15 && TableLoader.counterAe < 30) {
                                            break;
                                        }
                                        TableLoader.counterAf = -1;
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
                            if (TableLoader.counterDJ != 1) {
                                // rowCountL 11 and up is a stage prompt. Accepting jumps to stage
                                // rowCountL + 10, so 11 becomes 21.
                                if (TableLoader.rowCountL > 10) {
                                    switch (RandomSource.keyCode) {
                                        case 5:
                                        case 20:
                                            TableLoader.stageIndex = TableLoader.rowCountL + 10;
                                            TableLoader.rowCountL = 0;
                                            TableLoader.counterAa = 100000;
                                            TableLoader.pendingState = 67;
                                            TableLoader.phase = -1;
                                            TableLoader.counterQ = 0;
                                            TableLoader.counterS = 0;
                                            break l2;

                                        case 13:
                                            TableLoader.rowCountL = 0;
                                            TableLoader.counterAa = 100000;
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
                                            // The shop list shows 6 rows at a time. counterCr is
                                            // the row and counterCM is the scroll. Scrolling up
                                            // past the top wraps to the last item, counterCq -
                                            // counterCp. That last item sits in row 5 with scroll
                                            // (count - 6 + 1) when the list is longer than 6.
                                            if (--TableLoader.counterCr < 0) {
                                                if (TableLoader.counterCM > 0) {
                                                    TableLoader.counterCM--;
                                                    TableLoader.counterCr = 0;
                                                } else if (TableLoader.counterCq - TableLoader.counterCp < 6) {
                                                    TableLoader.counterCr = TableLoader.counterCq - TableLoader.counterCp;
                                                } else {
                                                    TableLoader.counterCM = TableLoader.counterCq - TableLoader.counterCp - 6 + 1;
                                                    TableLoader.counterCr = 5;
                                                }
                                            }
                                            TableLoader.counterAM = 0;
                                            break;

                                        case 4:
                                        case 16:
                                            GameBase.playSound(968);
                                            // The category cursor counterCn wraps through 0 to 4,
                                            // and changing it resets the row and scroll.
                                            if (--TableLoader.counterCn < 0) {
                                                TableLoader.counterCn = 4;
                                            }
                                            TableLoader.counterCr = 0;
                                            TableLoader.counterCM = 0;
                                            TableLoader.counterAM = 0;
                                            break;

                                        case 5:
                                        case 20:
                                            // The selected item index is counterCp + counterCr +
                                            // counterCM. It must be affordable by counterX against
                                            // tableFt.
                                            if (TableLoader.counterX >= TableLoader.tableFt[TableLoader.counterCr + TableLoader.counterCp + TableLoader.counterCM]) {
                                                TableLoader.counterCs = 0;
                                                int l = 0;
                                                while (l <= TableLoader.boardRows - 1) {
                                                    l++;
                                                    // Items with index 6 and up that are already on the
                                                    // board cannot be bought twice (pendingState 17).
                                                    if (TableLoader.bufferDw[l] == TableLoader.counterCp + TableLoader.counterCr + TableLoader.counterCM) {
                                                        if (TableLoader.counterCp + TableLoader.counterCr + TableLoader.counterCM >= 6) {
                                                            TableLoader.counterCs = 1;
                                                        }
                                                        break;
                                                    }
                                                    if (TableLoader.bufferDw[l] == 255) {
                                                        break;
                                                    }
                                                }
                                                if (TableLoader.counterCs == 0) {
                                                    // Money strictly below the price shows pendingState
                                                    // 21. Otherwise the purchase confirmation (19)
                                                    // opens.
                                                    if (TableLoader.money < TableLoader.tableFv[TableLoader.counterCp + TableLoader.counterCr + TableLoader.counterCM]) {
                                                        TableLoader.pendingState = 21;
                                                        break;
                                                    }
                                                    TableLoader.pendingState = 19;
                                                    TableLoader.counterAN = 0;
                                                } else if (TableLoader.counterCs == 1) {
                                                    TableLoader.pendingState = 17;
                                                }
                                            }
                                            break;

                                        case 6:
                                        case 17:
                                            GameBase.playSound(968);
                                            if (++TableLoader.counterCn > 4) {
                                                TableLoader.counterCn = 0;
                                            }
                                            TableLoader.counterCr = 0;
                                            TableLoader.counterCM = 0;
                                            TableLoader.counterAM = 0;
                                            break;

                                        case 8:
                                        case 19:
                                            GameBase.playSound(968);
                                            // Scrolling down past row 5 scrolls the list instead.
                                            // Going past the last item wraps to the top.
                                            if (++TableLoader.counterCr >= 6) {
                                                TableLoader.counterCr = 5;
                                                TableLoader.counterCM++;
                                            }
                                            if (TableLoader.counterCr + TableLoader.counterCM > TableLoader.counterCq - TableLoader.counterCp) {
                                                TableLoader.counterCr = 0;
                                                TableLoader.counterCM = 0;
                                            }
                                            TableLoader.counterAM = 0;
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
                                        if (--TableLoader.counterCr < 0) {
                                            if (TableLoader.counterCM > 0) {
                                                TableLoader.counterCM--;
                                                TableLoader.counterCr = 0;
                                                break;
                                            }
                                            TableLoader.counterCr = itemCount - 1;
                                            if (itemCount > 6) {
                                                TableLoader.counterCr = 5;
                                                TableLoader.counterCM = itemCount - 6;
                                            }
                                        }
                                        break;

                                    case 4:
                                    case 16:
                                        GameBase.playSound(968);
                                        if (--TableLoader.counterCn < 1) {
                                            TableLoader.counterCn = 4;
                                        }
                                        TableLoader.counterCr = 0;
                                        TableLoader.counterCM = 0;
                                        break;

                                    case 5:
                                    case 20:
                                        if (itemCount > 0) {
                                            // Not placed: a placement confirmation, using 57 for
                                            // ids 33, 35 and 36 and 11 otherwise. Placed: a remove
                                            // confirmation, 13.
                                            if (TableLoader.bufferDx[TableLoader.currentSlot] == 0) {
                                                TableLoader.pendingState = 11;
                                                if (TableLoader.bufferDw[TableLoader.currentSlot] == 33 || TableLoader.bufferDw[TableLoader.currentSlot] == 35 || TableLoader.bufferDw[TableLoader.currentSlot] == 36) {
                                                    TableLoader.pendingState = 57;
                                                }
                                                TableLoader.counterAN = 0;
                                            } else {
                                                TableLoader.pendingState = 13;
                                                TableLoader.counterAN = 0;
                                            }
                                            TableLoader.counterCs = 0;
                                        }
                                        break;

                                    case 6:
                                    case 17:
                                        if (++TableLoader.counterCn > 4) {
                                            TableLoader.counterCn = 1;
                                        }
                                        TableLoader.counterCr = 0;
                                        TableLoader.counterCM = 0;
                                        GameBase.playSound(968);
                                        break;

                                    case 8:
                                    case 19:
                                        GameBase.playSound(968);
                                        if (++TableLoader.counterCr >= 6) {
                                            TableLoader.counterCr--;
                                            TableLoader.counterCM++;
                                        }
                                        if (TableLoader.counterCr + TableLoader.counterCM >= itemCount) {
                                            TableLoader.counterCM = 0;
                                            TableLoader.counterCr = 0;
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
                            // keyCode 255 means no key. counterAu records -1 for that case.
                            if (RandomSource.keyCode == 255) {
                                TableLoader.counterAu = -1;
                            } else {
                                TableLoader.counterAu = RandomSource.keyCode;
                            }

                            switch (TableLoader.counterAu) {
                                case 5:
                                case 20:
                                    if (TableLoader.bufferDw[TableLoader.currentSlot] == 29 || TableLoader.bufferDw[TableLoader.currentSlot] == 30) {
                                        resetItemsIfAbsent();
                                    }

                                    if (TableLoader.bufferDw[TableLoader.currentSlot] == 25 || TableLoader.bufferDw[TableLoader.currentSlot] == 26) {
                                        scanBonusItems();
                                    }

                                    // counterCy is the hundreds part of tableFz for the placed
                                    // item. For example, 345 gives 3.
                                    TableLoader.counterCy = TableLoader.tableFz[TableLoader.bufferDw[TableLoader.currentSlot]] / 100;

                                    // Reorder placed items by their bottom edge so they draw back to front
                                    for (int k1 = 0; k1 <= TableLoader.boardRows - 2; k1++) {
                                        // Bubble-style pass over the placed slots, up to the first
                                        // empty slot (255). A slot is swapped with a later one
                                        // when its bottom edge (z + column - row) is greater. The
                                        // id, x and z move together.
                                        if (TableLoader.bufferDw[k1] < 255 && TableLoader.bufferDx[k1] == 1) {
                                            int column1 = TileGeometry.column(TableLoader.tableFE[TableLoader.bufferDw[k1]]);
                                            int row1 = TileGeometry.row(TableLoader.tableFE[TableLoader.bufferDw[k1]]);
                                            for (int i3 = k1 + 1; i3 < TableLoader.boardRows && TableLoader.bufferDw[i3] != 255; i3++) {
                                                if (TableLoader.bufferDw[i3] >= 1 && TableLoader.bufferDx[i3] == 1 && TableLoader.tableFx[TableLoader.bufferDw[i3]] > 0) {
                                                    int column2 = TileGeometry.column(TableLoader.tableFE[TableLoader.bufferDw[i3]]);
                                                    int row2 = TileGeometry.row(TableLoader.tableFE[TableLoader.bufferDw[i3]]);
                                                    if (TableLoader.bufferDz[k1] + column1 - row1 > TableLoader.bufferDz[i3] + column2 - row2) {
                                                        TableLoader.counterAw = TableLoader.bufferDw[k1];
                                                        TableLoader.bufferDw[k1] = TableLoader.bufferDw[i3];
                                                        TableLoader.bufferDw[i3] = TableLoader.counterAw;
                                                        TableLoader.counterAx = TableLoader.bufferDy[k1];
                                                        TableLoader.counterAy = TableLoader.bufferDz[k1];
                                                        TableLoader.bufferDy[k1] = TableLoader.bufferDy[i3];
                                                        TableLoader.bufferDz[k1] = TableLoader.bufferDz[i3];
                                                        TableLoader.bufferDy[i3] = TableLoader.counterAx;
                                                        TableLoader.bufferDz[i3] = TableLoader.counterAy;
                                                        // After a swap the geometry is reloaded for the new
                                                        // item in k1, so later comparisons use the right
                                                        // footprint.
                                                        column1 = TileGeometry.column(TableLoader.tableFE[TableLoader.bufferDw[k1]]);
                                                        row1 = TileGeometry.row(TableLoader.tableFE[TableLoader.bufferDw[k1]]);
                                                        // counterBU tracks the player's slot index, so it
                                                        // must follow the item when the item moves.
                                                        if (TableLoader.counterBU == i3) {
                                                            TableLoader.counterBU = k1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    TableLoader.roomState = 3;
                                    TableLoader.counterAH = 0;
                                    // A timer starts only when counterCZ + 1 equals the placed
                                    // item's counterCy.
                                    if (TableLoader.counterBK <= 3 && TableLoader.counterCZ + 1 == TableLoader.counterCy) {
                                        TableLoader.counterBK = 3;
                                        GameBase.resetTimers();
                                    }
                                    break l2;

                                case 13:
                                    TableLoader.roomState = 3;
                                    // Back cancels placement and clears the slot's position. Items
                                    // 29 and 30 also refresh the dependent items.
                                    TableLoader.bufferDx[TableLoader.currentSlot] = 0;
                                    TableLoader.bufferDy[TableLoader.currentSlot] = 0;
                                    TableLoader.bufferDz[TableLoader.currentSlot] = 0;
                                    if (TableLoader.bufferDw[TableLoader.currentSlot] != 29 && TableLoader.bufferDw[TableLoader.currentSlot] != 30) {
                                        break l2;
                                    }
                                    TableLoader.bufferDx[TableLoader.currentSlot] = 0;
                                    resetItemsIfAbsent();
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 5:
                            // rowCountL 1 to 10 is a stage prompt here too, and it jumps to
                            // rowCountL + 10.
                            if (TableLoader.rowCountL >= 1 && TableLoader.rowCountL <= 10) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        TableLoader.stageIndex = TableLoader.rowCountL + 10;
                                        TableLoader.rowCountL = 0;
                                        TableLoader.counterAa = 100000;
                                        TableLoader.pendingState = 67;
                                        TableLoader.phase = -1;
                                        TableLoader.counterQ = 0;
                                        break l2;

                                    case 13:
                                        TableLoader.rowCountL = 0;
                                        TableLoader.counterAa = 100000;
                                        break l2;

                                    default:
                                        break l2;
                                }
                            }
                            switch (RandomSource.keyCode) {
                                case 2:
                                case 18:
                                    if (--TableLoader.counterCn <= -1) {
                                        TableLoader.counterCn = 4;
                                    }
                                    GameBase.playSound(969);
                                    break l2;

                                case 5:
                                case 20:
                                    switch (TableLoader.counterCn) {
                                        case 0:
                                            // Each mini-game entry needs its scratchBytes flag
                                            // clear. Entries 2 to 4 also need the matching owned
                                            // item (counterBA, BD, BE).
                                            if (TableLoader.stageIndex > 9 && TableLoader.scratchBytes[0] == 0) {
                                                TableLoader.counterCJ = TableLoader.counterDl * 50 / 100;
                                                TableLoader.counterDV = 50;
                                                TableLoader.counterDW = 11;
                                                TableLoader.counterDR = 29;
                                                TableLoader.counterDS = 53;
                                                TableLoader.counterDT = 2;
                                                TableLoader.counterEa = 4;
                                                // counterDP keeps one 4-bit first-visit field per
                                                // mini-game (0xf, 0xf0, 0xf00, 0xf000, 0xf0000). On
                                                // the first visit the tutorial (counterEa 4 or 0)
                                                // shows and the field is bumped. Later visits start
                                                // at once with counterEa 10 and the start delay.
                                                if ((TableLoader.counterDP & 0xf) == 0) {
                                                    TableLoader.counterDP++;
                                                } else {
                                                    TableLoader.counterEa = 10;
                                                    setDelays(0, 3, 0);
                                                    TableLoader.counterCR = 0;
                                                }
                                                TableLoader.counterEb = RandomSource.roll(0, 4);
                                                TableLoader.counterEc = 0;
                                                TableLoader.counterEd = 0;
                                                TableLoader.counterEe = 0;
                                                for (int l1 = 0; l1 < TableLoader.byteTableEp.length; l1++) {
                                                    TableLoader.byteTableEp[l1] = -1;
                                                }
                                                TableLoader.counterEw = 255;
                                                TableLoader.counterEx = 255;
                                                TableLoader.counterEV = RandomSource.roll(0, 8);
                                                // The range of counterEW grows with the score band
                                                // through tableFa[0][counterN].
                                                TableLoader.counterEW = RandomSource.roll(0, TableLoader.tableFa[0][TableLoader.counterN]);
                                                TableLoader.counterEX = RandomSource.roll(0, 10);
                                                TableLoader.counterBL = 0;
                                                TableLoader.gameMode = 3;
                                                // counterAa adds a decimal digit per mini-game (1,
                                                // 10, 100, 1000, 10000). Game 0 sets it to 1 instead
                                                // of adding.
                                                TableLoader.counterAa = 1;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 1:
                                            if (TableLoader.scratchBytes[1] == 0) {
                                                TableLoader.counterCJ = TableLoader.counterDl * 50 / 100;
                                                TableLoader.counterEa = 4;
                                                if ((TableLoader.counterDP & 0xf0) == 0) {
                                                    TableLoader.counterDP += 16;
                                                } else {
                                                    TableLoader.counterEa = 10;
                                                    setDelays(0, 3, 0);
                                                    TableLoader.counterCR = 0;
                                                }
                                                TableLoader.counterEV = 0;
                                                TableLoader.counterEA = 0;
                                                TableLoader.counterEy = 0;
                                                TableLoader.counterBf = 0;
                                                TableLoader.counterEU = 255;
                                                setupBoard();
                                                TableLoader.gameMode = 4;
                                                TableLoader.counterAa += 10;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 2:
                                            if (TableLoader.counterBA >= 1 && TableLoader.scratchBytes[2] == 0) {
                                                TableLoader.counterCJ = TableLoader.counterDl * 50 / 100;
                                                TableLoader.counterDT = 0;
                                                TableLoader.counterET = 0;
                                                TableLoader.counterEa = 0;
                                                if ((TableLoader.counterDP & 0xf00) == 0) {
                                                    TableLoader.counterDP += 256;
                                                } else {
                                                    TableLoader.counterEa = 10;
                                                    setDelays(0, 3, 0);
                                                    TableLoader.counterCR = 0;
                                                }
                                                // Each of the three rows of tableGC is filled from
                                                // one of the tableFi rows, picked at random.
                                                for (int i2 = 0; i2 < 3; i2++) {
                                                    RandomSource.fillArray(TableLoader.tableGC[i2], TableLoader.tableFi[RandomSource.roll(0, 7)]);
                                                }
                                                TableLoader.counterEV = 2;
                                                TableLoader.counterEA = 0;
                                                TableLoader.counterBL = 1;
                                                TableLoader.counterDR = 18;
                                                TableLoader.counterDS = 150;
                                                TableLoader.counterEc = 0;
                                                TableLoader.counterEd = 0;
                                                // 255 marks an empty cell in the 20-entry tables.
                                                for (int j3 = 0; j3 <= 19; j3++) {
                                                    TableLoader.tableEg[j3] = 255;
                                                    TableLoader.tableEi[j3] = 255;
                                                    TableLoader.tableEh[j3] = 255;
                                                    TableLoader.tableEj[j3] = 255;
                                                    TableLoader.tableEl[j3] = 255;
                                                    TableLoader.tableEk[j3] = 255;
                                                }
                                                TableLoader.counterEy = 0;
                                                TableLoader.counterEz = -1;
                                                TableLoader.gameMode = 5;
                                                TableLoader.counterAa += 100;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 3:
                                            if (TableLoader.counterBD >= 1 && TableLoader.scratchBytes[3] == 0) {
                                                TableLoader.counterCJ = TableLoader.counterDl * 50 / 100;
                                                TableLoader.counterBL = 1;
                                                TableLoader.counterDY = 0;
                                                TableLoader.counterDR = 143;
                                                TableLoader.counterDS = 113;
                                                TableLoader.counterEc = 2;
                                                TableLoader.counterEe = 1;
                                                TableLoader.counterEf = 0;
                                                TableLoader.counterEb = 2;
                                                TableLoader.counterEy = 0;
                                                TableLoader.counterES = 0;
                                                TableLoader.counterED = 0;
                                                TableLoader.counterEa = 0;
                                                if ((TableLoader.counterDP & 0xf000) == 0) {
                                                    TableLoader.counterDP += 4096;
                                                    TableLoader.counterEV = 461;
                                                } else {
                                                    TableLoader.counterEa = 10;
                                                    setDelays(0, 3, 0);
                                                    TableLoader.counterCR = 0;
                                                    TableLoader.counterEV = 29;
                                                }
                                                TableLoader.counterEE = 63;
                                                TableLoader.counterEF = 0;
                                                TableLoader.counterEC = 0;
                                                TableLoader.counterDU = 0;
                                                TableLoader.counterDY = 0;
                                                TableLoader.counterDX = 0;
                                                TableLoader.counterDV = 73;
                                                TableLoader.counterDW = 145;
                                                TableLoader.gameMode = 6;
                                                TableLoader.counterAa += 1000;
                                                advanceCounters();
                                                recordProgress();
                                                checkCounterRewards();
                                            }
                                            break l2;

                                        case 4:
                                            if (TableLoader.counterBE >= 1 && TableLoader.scratchBytes[4] == 0) {
                                                TableLoader.counterCJ = TableLoader.counterDl * 50 / 100;
                                                TableLoader.counterBL = 1;
                                                TableLoader.counterDQ = 6;
                                                TableLoader.counterDR = 88;
                                                TableLoader.counterDS = 88;
                                                TableLoader.counterDT = 6;
                                                for (int k3 = 0; k3 <= TableLoader.boardCols - 1; k3++) {
                                                    TableLoader.bufferEs[k3] = 255;
                                                }
                                                TableLoader.counterEa = 0;
                                                if ((TableLoader.counterDP & 0xf0000) == 0) {
                                                    TableLoader.counterDP += 65536;
                                                    TableLoader.counterEV = 469;
                                                } else {
                                                    TableLoader.counterEa = 10;
                                                    setDelays(0, 3, 0);
                                                    TableLoader.counterCR = 0;
                                                    TableLoader.counterEV = RandomSource.roll(46, 63);
                                                }
                                                TableLoader.counterEc = 0;
                                                TableLoader.counterEC = 0;
                                                TableLoader.counterEA = 0;
                                                TableLoader.gameMode = 7;
                                                TableLoader.counterAa += 10000;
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
                                    if (++TableLoader.counterCn >= 5) {
                                        TableLoader.counterCn = 0;
                                    }
                                    GameBase.playSound(969);
                                    break l2;

                                // Back leaves the mini-game menu and puts the player at the fixed
                                // spot (157, 145) with no slot (counterBU 0).
                                case 13:
                                    TableLoader.roomState = 0;
                                    TableLoader.counterBK = 0;
                                    TableLoader.counterBz = 0;
                                    TableLoader.counterBH = 157;
                                    TableLoader.counterBI = 145;
                                    TableLoader.counterBU = 0;
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 7:
                            if (TableLoader.counterBm == 1) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        GameBase.stopSound();
                                        closeOverlay();
                                        break l2;
                                    default:
                                        break l2;
                                }
                            }
                            // counterBk steps through message ids in the 738 to 741 range. Each
                            // confirm moves one step, and 738 jumps to 740 instead.
                            if (TableLoader.counterBm == 2) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        if (TableLoader.counterBk == 739) {
                                            TableLoader.roomState = 0;
                                            GameBase.stopSound();
                                            TableLoader.counterBm = 0;
                                            break l2;
                                        }
                                        // Message 741 ends this sequence: progress goes up by 1
                                        // and all six tableDd entries are reset to 100.
                                        if (TableLoader.counterBk == 741) {
                                            TableLoader.roomState = 0;
                                            TableLoader.counterBk = 32;
                                            GameBase.stopSound();
                                            TableLoader.counterBm = 0;
                                            TableLoader.counterBH = 157;
                                            TableLoader.counterBI = 145;
                                            TableLoader.bonusFlags[5] = 0;
                                            TableLoader.counterBK = 8;
                                            TableLoader.progress++;
                                            for (int l3 = 0; l3 <= 5; l3++) {
                                                TableLoader.tableDd[l3] = 100;
                                            }
                                        }
                                        if (TableLoader.counterBk == 740) {
                                            TableLoader.counterBj = 2;
                                            TableLoader.counterBl = 3;
                                        }
                                        if (TableLoader.counterBk == 738) {
                                            TableLoader.counterBk = 740;
                                            break l2;
                                        }
                                        break;

                                    case 13:
                                        // Back is honoured only on message 738. The counterBk++
                                        // below then moves it to 739.
                                        if (TableLoader.counterBk == 738) {
                                            break;
                                        }
                                        break l2;

                                    default:
                                        break l2;
                                }
                                TableLoader.counterBk++;
                                break l2;
                            }
                            // The second sequence runs 742 to 746. 742 skips 743 on confirm, back
                            // moves 742 to 743, and reaching 744 places the counter at (88, 145).
                            if (TableLoader.counterBm == 3 && TableLoader.counterBk != 744) {
                                switch (RandomSource.keyCode) {
                                    case 5:
                                    case 20:
                                        if (TableLoader.counterBk == 743) {
                                            TableLoader.roomState = 0;
                                            GameBase.stopSound();
                                            TableLoader.counterBm = 0;
                                            break;
                                        }
                                        // Reaching 746 or later ends it and adds 10 to progress.
                                        if (TableLoader.counterBk >= 746) {
                                            TableLoader.roomState = 0;
                                            GameBase.stopSound();
                                            TableLoader.counterBk = 46;
                                            TableLoader.counterBm = 0;
                                            TableLoader.counterBH = 157;
                                            TableLoader.counterBI = 145;
                                            TableLoader.bonusFlags[5] = 0;
                                            TableLoader.counterBK = 9;
                                            TableLoader.progress += 10;
                                            for (int i4 = 0; i4 <= 5; i4++) {
                                                TableLoader.tableDd[i4] = 100;
                                            }
                                        }
                                        if (TableLoader.counterBk == 742) {
                                            TableLoader.counterBk += 2;
                                        } else {
                                            TableLoader.counterBk++;
                                        }
                                        if (TableLoader.counterBk == 744) {
                                            TableLoader.counterDj = 88;
                                            TableLoader.counterDk = 145;
                                        }
                                        break;

                                    case 13:
                                        if (TableLoader.counterBk == 742) {
                                            TableLoader.counterBk++;
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                            break l2;

                        case 8:
                            if (TableLoader.counterDJ != 1) {
                                // The grid accepts keys only when the hundreds digit of counterDZ
                                // is 0 or at least 4.
                                if ((TableLoader.counterDZ / 100 == 0 || TableLoader.counterDZ / 100 >= 4) && RandomSource.keyCode >= 1 && RandomSource.keyCode <= 9) {
                                    // Keys 1-9 map to a 3x3 grid of cells
                                    TableLoader.counterDT = 1 + (RandomSource.keyCode - 1) % 3;
                                    TableLoader.counterDU = (RandomSource.keyCode - 1) / 3;
                                    if (TableLoader.counterDT != 0) {
                                        TableLoader.counterDT--;
                                        // The cell centre is 29 + 58 * column by 25 + 50 * row.
                                        // For example, key 5 (column 1, row 1) gives (87, 75).
                                        int midX = (58 + (TableLoader.counterDT * 58 << 1)) / 2;
                                        int midY = (50 + (TableLoader.counterDU * 50 << 1)) / 2;
                                        // A hit needs the target within 32 horizontally and 25
                                        // vertically of the cell centre.
                                        if (midX - 32 < TableLoader.counterDR && midX + 32 > TableLoader.counterDR && midY - 25 < TableLoader.counterDS && midY + 25 > TableLoader.counterDS) {
                                            GameBase.playSound(963);
                                            if (midX < TableLoader.counterDR) {
                                                // The push is larger the closer the hit is to the
                                                // centre, and at least 3 in size. For example, a
                                                // target 10 right of the centre gives a push of 48.
                                                if ((TableLoader.counterDX = 58 - (TableLoader.counterDR - midX)) < 3) {
                                                    TableLoader.counterDX = 3;
                                                }
                                            } else if ((TableLoader.counterDX = -58 - (TableLoader.counterDR - midX)) > -3) {
                                                TableLoader.counterDX = -3;
                                            }
                                            if (midY < TableLoader.counterDS) {
                                                TableLoader.counterDY = 50 - (TableLoader.counterDS - midY);
                                            } else {
                                                TableLoader.counterDY = -50 - (TableLoader.counterDS - midY);
                                            }
                                        }
                                        TableLoader.counterDT++;
                                    }
                                    // counterDZ records the hit as 1RC. For example, key 5 gives
                                    // 122, with hundreds digit 1, which blocks input until the
                                    // digit changes.
                                    TableLoader.counterDZ = 100 + (TableLoader.counterDU + 1) * 10 + TableLoader.counterDT;
                                }
                            }
                            break l2;

                        case 9:
                            if (TableLoader.counterDJ != 1 && (RandomSource.keyCode == 5 || RandomSource.keyCode == 20)) {
                                // Confirm toggles counterDT between 0 and 1.
                                TableLoader.counterDT = ++TableLoader.counterDT & 1;
                            }
                            break l2;

                        case 10:
                            switch (RandomSource.keyCode) {
                                case 4:
                                case 16:
                                    // counterCp wraps through 0 to 6 here, for the seven
                                    // slotCountsA entries.
                                    if (--TableLoader.counterCp < 0) {
                                        TableLoader.counterCp = 6;
                                    }
                                    break l2;

                                case 5:
                                case 13:
                                case 20:
                                    TableLoader.roomState = 0;
                                    // The check reaches k == 6 only if entries 0 to 5 are all
                                    // non-zero. The sequence starts when entry 6 is exactly 1 and
                                    // progress is below 110.
                                    for (int k = 0; k <= 6 && TableLoader.slotCountsA[k] != 0; k++) {
                                        if (k == 6 && TableLoader.slotCountsA[k] == 1) {
                                            if (TableLoader.progress - 100 < 10) {
                                                TableLoader.counterAa = 100000;
                                                TableLoader.counterBk = 742;
                                                TableLoader.counterBj = 6;
                                                TableLoader.counterBm = 3;
                                                TableLoader.roomState = 7;
                                                GameBase.playSound(960);
                                            }
                                            break;
                                        }
                                    }
                                    break l2;

                                case 6:
                                case 17:
                                    if (++TableLoader.counterCp > 6) {
                                        TableLoader.counterCp = 0;
                                    }
                                    break l2;

                                default:
                                    break l2;
                            }

                        case 12:
                            if (RandomSource.keyCode >= 1 && RandomSource.keyCode <= 20) {
                                TableLoader.roomState = 0;
                                // Leaving room state 12 acknowledges the message. Phase 1 drops to
                                // 0, and other phases clear the message with phase -1.
                                if (TableLoader.phase == 1) {
                                    TableLoader.phase = 0;
                                } else {
                                    TableLoader.counterQ = 0;
                                    TableLoader.phase = -1;
                                }
                                GameBase.endTurn();
                                // Key 10 on an unfinished stage from 11 up offers a stage reset
                                // (pendingState 69).
                                if (RandomSource.keyCode == 10 && TableLoader.stageIndex >= 11 && TableLoader.bufferFm[TableLoader.stageIndex] == 0) {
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
                                    // Back first closes the counterO notice, if open, before
                                    // leaving the room state.
                                    if (TableLoader.counterO == 0) {
                                        TableLoader.roomState = 0;
                                        break l2;
                                    }
                                    TableLoader.counterO = 0;
                                    break l2;
                                default:
                                    break l2;
                            }

                        default:
                            break l2;
                    }

                case 3:
                    // counterEa is the mini-game sub-state. 4 is the tutorial, 0 is aiming, 1 and
                    // 2 are in play, and 10 and 11 are the start delay. Confirm skips the tutorial
                    // into the start delay.
                    if (TableLoader.counterEa == 4) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.counterEa = 10;
                                setDelays(0, 3, 0);
                                TableLoader.counterCR = 0;
                                break l2;
                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.counterEa == 0) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                TableLoader.counterDT = 1;
                                // The aim moves in steps of 39 between 29 and 146 or 185. A move
                                // past the ends is refused.
                                if (TableLoader.counterDR > 29) {
                                    TableLoader.counterDR -= 39;
                                }
                                TableLoader.counterEV = RandomSource.roll(0, 8);
                                break l2;

                            case 5:
                            case 20:
                                TableLoader.counterDT = 2;
                                TableLoader.counterEa = 1;
                                TableLoader.counterBL = 2;
                                GameBase.playSound(981);
                                break l2;

                            case 6:
                            case 17:
                                TableLoader.counterDT = 0;
                                if (TableLoader.counterDR < 146) {
                                    TableLoader.counterDR += 39;
                                }
                                TableLoader.counterEV = RandomSource.roll(0, 8);
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    // During the start delay (10 or 11) each confirm adds 6 to counterCR, which
                    // shortens the wait. The same rule repeats in each mode.
                    if (TableLoader.counterEa != 10 && TableLoader.counterEa != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.counterCR += 6;
                    break;

                case 4:
                    if (TableLoader.counterEa == 2) {
                        switch (RandomSource.keyCode) {
                            case 2:
                            case 18:
                                // The cursor in mode 4 moves on a 4x4 grid (0 to 15) and wraps
                                // within its row or column. For example, up from 2 gives 14, and
                                // left from 4 gives 7.
                                if (TableLoader.counterDS - 4 < 0) {
                                    TableLoader.counterDS += 12;
                                    break l2;
                                }
                                TableLoader.counterDS -= 4;
                                break l2;

                            case 4:
                            case 16:
                                if (TableLoader.counterDS != 0 && TableLoader.counterDS != 4 && TableLoader.counterDS != 8 && TableLoader.counterDS != 12) {
                                    TableLoader.counterDS--;
                                    break l2;
                                }
                                TableLoader.counterDS += 3;
                                break l2;

                            case 5:
                            case 20:
                                // A cell can be picked only when it is face-down (tableEj 1) and
                                // tableEi is 0. The first pick is remembered in counterEU. The
                                // second pick marks a match (3) or a miss (5) and links the first
                                // pick through tableEh.
                                if (TableLoader.tableEi[TableLoader.counterDS] == 0 && TableLoader.tableEj[TableLoader.counterDS] == 1) {
                                    TableLoader.tableEj[TableLoader.counterDS] = 0;
                                    if (TableLoader.counterEU == 255) {
                                        GameBase.playSound(969);
                                        TableLoader.counterEU = TableLoader.counterDS;
                                    } else {
                                        GameBase.playSound(969);
                                        if (TableLoader.tableEg[TableLoader.counterEU] == TableLoader.tableEg[TableLoader.counterDS]) {
                                            TableLoader.tableEj[TableLoader.counterDS] = 3;
                                        } else {
                                            TableLoader.tableEj[TableLoader.counterDS] = 5;
                                        }
                                        TableLoader.tableEh[TableLoader.counterDS] = TableLoader.counterEU;
                                        TableLoader.counterEU = 255;
                                    }
                                }
                                break l2;

                            case 6:
                            case 17:
                                if (TableLoader.counterDS != 3 && TableLoader.counterDS != 7 && TableLoader.counterDS != 11 && TableLoader.counterDS != 15) {
                                    TableLoader.counterDS++;
                                    break l2;
                                }
                                TableLoader.counterDS -= 3;
                                break l2;

                            case 8:
                            case 19:
                                if (TableLoader.counterDS + 4 > 15) {
                                    TableLoader.counterDS -= 12;
                                    break l2;
                                }
                                TableLoader.counterDS += 4;
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.counterEa == 4) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                // The tutorial has two pages. The second confirm, or back at any
                                // point, starts the game.
                                if (++TableLoader.counterEV >= 2) {
                                    break;
                                }
                                break l2;

                            case 13:
                                break;

                            default:
                                break l2;
                        }
                        TableLoader.counterEa = 10;
                        setDelays(0, 3, 0);
                        TableLoader.counterCR = 0;
                        break;
                    }
                    if (TableLoader.counterEa == 0) {
                        if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                            break;
                        }
                        TableLoader.counterEa = 1;
                        break;
                    }
                    if (TableLoader.counterEa != 10 && TableLoader.counterEa != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.counterCR += 6;
                    break;

                case 5:
                    if (TableLoader.counterEa == 0) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                // Mode 5 tutorial has four pages. After them counterEV is
                                // re-rolled in 18 to 22 as the starting value.
                                if (++TableLoader.counterEV >= 4) {
                                    TableLoader.counterEa = 10;
                                    setDelays(0, 3, 0);
                                    TableLoader.counterCR = 0;
                                    TableLoader.counterEV = RandomSource.roll(18, 22);
                                }
                                break l2;
                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.counterEa == 1) {
                        if (TableLoader.counterDT == 0) {
                            switch (RandomSource.keyCode) {
                                case 1:
                                case 4:
                                case 16:
                                    TableLoader.counterEc = 0;
                                    TableLoader.counterDT = 1;
                                    TableLoader.counterBL = 2;
                                    TableLoader.counterEV = RandomSource.roll(22, 25);
                                    GameBase.playSound(970);
                                    break;

                                case 3:
                                case 6:
                                case 17:
                                    TableLoader.counterEc = 0;
                                    TableLoader.counterDT = 2;
                                    TableLoader.counterBL = 2;
                                    TableLoader.counterEV = RandomSource.roll(22, 25);
                                    GameBase.playSound(970);
                                    break;

                                default:
                                    break;
                            }
                        }
                        break;
                    }
                    if (TableLoader.counterEa != 10 && TableLoader.counterEa != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.counterCR += 6;
                    break;

                case 6:
                    if (TableLoader.counterEa == 0) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                TableLoader.counterEc = 0;
                                TableLoader.counterEe = 0;
                                TableLoader.counterEb--;
                                // counterED never goes below 0, and counterEb is held in 0 to 4.
                                // Reaching either end sets counterBL 2 and counterDU 1.
                                if (--TableLoader.counterED < 0) {
                                    TableLoader.counterED = 0;
                                }
                                if (TableLoader.counterEb < 0) {
                                    TableLoader.counterEb = 0;
                                    TableLoader.counterBL = 2;
                                    TableLoader.counterDU = 1;
                                }
                                TableLoader.counterDY -= 4;
                                break l2;

                            case 5:
                            case 20:
                                TableLoader.counterEV++;
                                TableLoader.counterED = 0;
                                // counterEV starts at 461 on the first visit. Confirm steps
                                // through 462 to 467, and each step sets the demo values. Reaching
                                // 468 ends the tutorial through the shared reset below.
                                switch (TableLoader.counterEV) {
                                    case 462:
                                        TableLoader.counterDX = 4;
                                        TableLoader.counterEf = 1;
                                        TableLoader.counterEb = 2;
                                        break;

                                    case 463:
                                        TableLoader.counterDX = 5;
                                        TableLoader.counterEf = 1;
                                        TableLoader.counterEb = 2;
                                        break;

                                    case 464:
                                        TableLoader.counterDX = 4;
                                        TableLoader.counterEf = 1;
                                        TableLoader.counterEb = 2;
                                        break;

                                    case 465:
                                        TableLoader.counterDX = 0;
                                        TableLoader.counterEf = 1;
                                        TableLoader.counterEb = 2;
                                        break;

                                    case 466:
                                        TableLoader.counterDX = 4;
                                        TableLoader.counterED = 4;
                                        TableLoader.counterEf = 1;
                                        break;

                                    case 467:
                                        TableLoader.counterED = 5;
                                        TableLoader.counterEf = 1;
                                        break;

                                    default:
                                        break;
                                }
                                if (TableLoader.counterEV >= 468) {
                                    break;
                                }
                                break l2;

                            case 6:
                            case 17:
                                TableLoader.counterEc = 4;
                                TableLoader.counterEe = 4;
                                TableLoader.counterEb++;
                                if (TableLoader.counterDX == 4 || TableLoader.counterDX == 5) {
                                    TableLoader.counterED++;
                                }
                                TableLoader.counterDY += 7;
                                if (TableLoader.counterEb > 4) {
                                    TableLoader.counterEb = 4;
                                    TableLoader.counterBL = 2;
                                    TableLoader.counterDU = 1;
                                }
                                if (TableLoader.counterDX != 4 && TableLoader.counterDX != 5) {
                                    break l2;
                                }
                                TableLoader.counterDZ = 1;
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
                        TableLoader.counterEa = 10;
                        setDelays(0, 3, 0);
                        TableLoader.counterCR = 0;
                        TableLoader.counterEV = 29;
                        TableLoader.counterEy = 0;
                        TableLoader.counterDX = 0;
                        TableLoader.counterDY = 0;
                        TableLoader.counterED = 0;
                        TableLoader.counterDV = 73;
                        TableLoader.counterDW = 145;
                        break;
                    }
                    if (TableLoader.counterEa == 2) {
                        switch (RandomSource.keyCode) {
                            case 4:
                            case 16:
                                TableLoader.counterEc = 0;
                                TableLoader.counterEe = 0;
                                TableLoader.counterEb--;
                                if (--TableLoader.counterED < 0) {
                                    TableLoader.counterED = 0;
                                }
                                if (TableLoader.counterEb < 0) {
                                    TableLoader.counterEb = 0;
                                    TableLoader.counterBL = 2;
                                    TableLoader.counterDU = 1;
                                }
                                TableLoader.counterDY -= 4;
                                break l2;

                            case 6:
                            case 17:
                                TableLoader.counterEc = 4;
                                TableLoader.counterEe = 4;
                                TableLoader.counterEb++;
                                if (TableLoader.counterDX == 4 || TableLoader.counterDX == 5) {
                                    TableLoader.counterED++;
                                }
                                TableLoader.counterDY += 7;
                                if (TableLoader.counterEb > 4) {
                                    TableLoader.counterEb = 4;
                                    TableLoader.counterBL = 2;
                                    TableLoader.counterDU = 1;
                                }
                                if (TableLoader.counterDX != 4 && TableLoader.counterDX != 5) {
                                    break l2;
                                }
                                TableLoader.counterBL = 13;
                                TableLoader.counterDZ = 1;
                                // A positive tableER entry drops counterEE at once. A zero or
                                // negative entry drops it by 1 every (-entry + 1) presses, with
                                // counterEF counting the presses.
                                if (TableLoader.tableER[TableLoader.counterEy] > 0) {
                                    TableLoader.counterEE -= TableLoader.tableER[TableLoader.counterEy];
                                    break l2;
                                }
                                if (TableLoader.counterEF >= -TableLoader.tableER[TableLoader.counterEy]) {
                                    TableLoader.counterEF = 0;
                                    TableLoader.counterEE--;
                                }
                                TableLoader.counterEF++;
                                break l2;

                            default:
                                break l2;
                        }
                    }
                    if (TableLoader.counterEa != 10 && TableLoader.counterEa != 11 || RandomSource.keyCode != 20 && RandomSource.keyCode != 5) {
                        break;
                    }
                    TableLoader.counterCR += 6;
                    break;

                case 7:
                    switch (TableLoader.counterEa) {
                        case 0:
                            // Mode 7 tutorial steps counterEV from 469. The game starts at 474,
                            // with counterEV re-rolled in 48 to 63.
                            if (RandomSource.keyCode != 20 && RandomSource.keyCode != 5 || ++TableLoader.counterEV < 474) {
                                break l2;
                            }
                            TableLoader.counterEV = RandomSource.roll(48, 63);
                            TableLoader.counterEa = 10;
                            setDelays(0, 3, 0);
                            TableLoader.counterCR = 0;
                            break l2;

                        case 2:
                            switch (RandomSource.keyCode) {
                                case 4:
                                case 16:
                                    // counterDT cycles through 1 to 8. Confirm jumps 4 positions,
                                    // so 3 goes to 7 and 6 goes to 2.
                                    if (--TableLoader.counterDT == 0) {
                                        TableLoader.counterDT = 8;
                                    }
                                    GameBase.playSound(971);
                                    break l2;

                                case 5:
                                case 20:
                                    if (TableLoader.counterDT <= 4) {
                                        TableLoader.counterDT += 4;
                                    } else {
                                        TableLoader.counterDT -= 4;
                                    }
                                    GameBase.playSound(971);
                                    break l2;

                                case 6:
                                case 17:
                                    if (++TableLoader.counterDT == 9) {
                                        TableLoader.counterDT = 1;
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
                            TableLoader.counterCR += 6;
                            break l2;

                        default:
                            break l2;
                    }

                case 8:
                    if (RandomSource.keyCode == 255) {
                        TableLoader.counterAu = -1;
                    } else {
                        TableLoader.counterAu = RandomSource.keyCode;
                    }
                    if (RandomSource.keyCode == 13) {
                        // In mode 8, back negates counterBb into counterBc.
                        TableLoader.counterBc = -TableLoader.counterBb;
                    }
                    break;

                default:
                    break;
            }

            // The result dialog handles input only after counterDK passes 5, so a held key does
            // not dismiss it at once. counterDM is its step.
            if (TableLoader.counterDJ == 1 && TableLoader.counterDK > 5 && TableLoader.counterBS != 1) {
                l16: switch (RandomSource.keyCode) {
                    case 5:
                    case 20:
                        switch (TableLoader.counterDM) {
                            case 2:
                                // Step 2 needs no exit here: it falls through to the stage checks
                                // below, like steps 11, 17, 20, 26 and 35.
                                advanceDialog();
                                break;

                            case 5:
                                advanceDialog();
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
                                TableLoader.counterDJ = 0;
                                TableLoader.counterEa = 0;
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
                                TableLoader.counterDJ = 0;
                                break l16;

                            default:
                                break l16;
                        }
                        // Stage goals from 10 up are checked once, when the result is confirmed.
                        // Stages 21 to 26 add the round's score, times 100, to counterS, so
                        // progress builds across rounds.
                        if (TableLoader.stageIndex >= 10 && TableLoader.bufferFm[TableLoader.stageIndex] == 0) {
                            switch (TableLoader.stageIndex) {
                                case 11:
                                    if (TableLoader.counterDM == 2 && TableLoader.counterEW >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 12:
                                    if (TableLoader.counterDM == 11 && TableLoader.counterEA >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 13:
                                    if (TableLoader.counterDM != 17 && TableLoader.counterDM != 20 || TableLoader.counterEA < TableLoader.tableFr[TableLoader.stageIndex]) {
                                        break;
                                    }
                                    completeStage();
                                    break;

                                case 14:
                                    if (TableLoader.counterDM != 17 && TableLoader.counterDM != 20 || TableLoader.counterEA < TableLoader.tableFr[TableLoader.stageIndex]) {
                                        break;
                                    }
                                    completeStage();
                                    break;

                                case 15:
                                    if (TableLoader.counterDM == 11 && TableLoader.counterEA >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 16:
                                    if (TableLoader.counterDM != 17 && TableLoader.counterDM != 20 || TableLoader.counterEA < TableLoader.tableFr[TableLoader.stageIndex]) {
                                        break;
                                    }
                                    completeStage();
                                    break;

                                case 17:
                                    if (TableLoader.counterDM == 26 && TableLoader.counterEy >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 18:
                                    if (TableLoader.counterDM == 35 && TableLoader.counterEc >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 19:
                                    if (TableLoader.counterDM == 26 && TableLoader.counterEy >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 20:
                                    if (TableLoader.counterDM == 35 && TableLoader.counterEc >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 21:
                                    // The counterS += inside the condition only runs when the mode
                                    // test passes, because && short-circuits.
                                    if (TableLoader.gameMode == 3 && (TableLoader.counterS += TableLoader.counterEW * 100) >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 22:
                                    if (TableLoader.gameMode == 4 && (TableLoader.counterS += TableLoader.counterEA * 100) >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 23:
                                    if (TableLoader.gameMode == 5 && (TableLoader.counterS += TableLoader.counterEA * 100) >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 24:
                                    if (TableLoader.gameMode == 6 && (TableLoader.counterS += (TableLoader.counterEy + 1) * 100) >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 25:
                                    if (TableLoader.gameMode == 7 && (TableLoader.counterS += (TableLoader.counterEc + 1) * 100) >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 26:
                                    if ((TableLoader.counterS += miniGameScore()) >= TableLoader.tableFr[TableLoader.stageIndex]) {
                                        completeStage();
                                    }
                                    break;

                                case 27:
                                    // Stages 27 to 30 need a new best in the matching mode. They
                                    // run before bestScores is updated below, so the comparison is
                                    // against the old best.
                                    if (TableLoader.gameMode == 4 && TableLoader.bestScores[3] < TableLoader.counterEA) {
                                        completeStage();
                                    }
                                    break;

                                case 28:
                                    if (TableLoader.gameMode == 5 && TableLoader.bestScores[4] < TableLoader.counterEA) {
                                        completeStage();
                                    }
                                    break;

                                case 29:
                                    if (TableLoader.gameMode == 6 && TableLoader.bestScores[5] < TableLoader.counterEy + 1) {
                                        completeStage();
                                    }
                                    break;

                                case 30:
                                    if (TableLoader.gameMode == 7 && TableLoader.bestScores[6] < TableLoader.counterEc) {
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
                                if (TableLoader.bestScores[3] < TableLoader.counterEA) {
                                    TableLoader.bestScores[3] = TableLoader.counterEA;
                                }
                                break;

                            case 5:
                                if (TableLoader.bestScores[4] < TableLoader.counterEA) {
                                    TableLoader.bestScores[4] = TableLoader.counterEA;
                                }
                                break;

                            case 6:
                                if (TableLoader.bestScores[5] < TableLoader.counterEy + 1) {
                                    TableLoader.bestScores[5] = TableLoader.counterEy + 1;
                                }
                                break;

                            case 7:
                                if (TableLoader.bestScores[6] < TableLoader.counterEc) {
                                    TableLoader.bestScores[6] = TableLoader.counterEc;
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
                                // A bonus offer follows only if that mode's slotCountsB entry is
                                // unused, the score threshold is met and a roll gives 1. Otherwise
                                // the mini-game exits. counterBy picks which dialog line is shown.
                                if (TableLoader.slotCountsB[0] == 0 && TableLoader.counterDM == 2) {
                                    if ((TableLoader.counterDt = RandomSource.roll(0, 2)) == 1) {
                                        if (TableLoader.counterBy >= 1) {
                                            TableLoader.counterDL = 3;
                                            TableLoader.counterDM = 50;
                                            break l16;
                                        }
                                        TableLoader.counterDL = 2;
                                        TableLoader.counterDM = 65;
                                        break l16;
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 4:
                                if (TableLoader.slotCountsB[1] == 0 && TableLoader.counterDM == 11) {
                                    if (TableLoader.counterEy >= 9) {
                                        if ((TableLoader.counterDt = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.counterBy >= 1) {
                                                TableLoader.counterDL = 3;
                                                TableLoader.counterDM = 53;
                                            } else {
                                                TableLoader.counterDL = 2;
                                                TableLoader.counterDM = 68;
                                            }
                                        }
                                        // When the threshold is met but the roll fails, the dialog
                                        // stays open without exiting.
                                        break l16;
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 5:
                                if (TableLoader.slotCountsB[2] == 0 && (TableLoader.counterDM == 17 || TableLoader.counterDM == 20)) {
                                    if (TableLoader.counterEA > 50) {
                                        if ((TableLoader.counterDt = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.counterBy >= 1) {
                                                TableLoader.counterDL = 3;
                                                TableLoader.counterDM = 56;
                                            } else {
                                                TableLoader.counterDL = 2;
                                                TableLoader.counterDM = 71;
                                            }
                                        }
                                        break l16;
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 6:
                                if (TableLoader.slotCountsB[3] == 0 && TableLoader.counterDM == 26) {
                                    if (TableLoader.counterEy >= 7) {
                                        if ((TableLoader.counterDt = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.counterBy >= 1) {
                                                TableLoader.counterDL = 3;
                                                TableLoader.counterDM = 59;
                                            } else {
                                                TableLoader.counterDL = 2;
                                                TableLoader.counterDM = 74;
                                            }
                                        }
                                        break l16;
                                    }
                                    exitMiniGame();
                                    break l16;
                                }
                                exitMiniGame();
                                break l16;

                            case 7:
                                if (TableLoader.slotCountsB[4] == 0 && TableLoader.counterDM == 35) {
                                    if (TableLoader.counterEc >= 50) {
                                        if ((TableLoader.counterDt = RandomSource.roll(0, 2)) == 1) {
                                            if (TableLoader.counterBy >= 1) {
                                                // Mode 7 assigns counterDL the other way round to
                                                // modes 3 to 6: 2 with counterBy, 3 without.
                                                TableLoader.counterDL = 2;
                                                TableLoader.counterDM = 62;
                                            } else {
                                                TableLoader.counterDL = 3;
                                                TableLoader.counterDM = 77;
                                            }
                                        }
                                        break l16;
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
                // Step 8 offers to continue: confirm starts the next round with counterEy + 1, and
                // back moves to the final step 11.
                if (TableLoader.counterDM == 8) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            TableLoader.counterEy++;
                            setupBoard();
                            TableLoader.counterEa = 10;
                            setDelays(0, 3, 0);
                            break;

                        case 13:
                            TableLoader.counterDM = 11;
                            TableLoader.counterDL = 0;
                            advanceDialog();
                            break;

                        default:
                            break;
                    }
                }
                // Step 23 is the same for mode 6. It resets the run values and starts the next
                // round at (73, 145).
                if (TableLoader.counterDM == 23) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            TableLoader.counterEE = 63;
                            TableLoader.counterEb = 2;
                            TableLoader.counterEy++;
                            TableLoader.counterED = 0;
                            TableLoader.counterDY = 0;
                            TableLoader.counterES = 0;
                            TableLoader.counterEC = 0;
                            TableLoader.counterDX = 8;
                            TableLoader.counterEa = 10;
                            setDelays(0, 3, 0);
                            TableLoader.counterCR = 0;
                            TableLoader.counterEV = 0;
                            TableLoader.counterDX = 0;
                            TableLoader.counterDV = 73;
                            TableLoader.counterDW = 145;
                            break;

                        case 13:
                            TableLoader.counterDM = 26;
                            advanceDialog();
                            break;

                        default:
                            break;
                    }
                }
                // Steps 39 and 47 either replay the round (confirm) or leave to the room view with
                // counterBW 5 (back).
                if (TableLoader.counterDM == 39) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            resetMiniGameRound();
                            TableLoader.counterDJ = 0;
                            TableLoader.counterEC = 0;
                            TableLoader.counterEA = 0;
                            TableLoader.counterEa = 0;
                            TableLoader.counterDT = -1;
                            TableLoader.counterDR = 44 + RandomSource.roll(0, 44);
                            TableLoader.counterDS = 20;
                            TableLoader.counterDY = 0;
                            TableLoader.counterDX = RandomSource.roll(-12, 12);
                            break;

                        case 13:
                            TableLoader.counterDJ = 0;
                            TableLoader.pendingState = 0;
                            TableLoader.roomState = 0;
                            TableLoader.counterBK = 0;
                            resetMiniGameRound();
                            TableLoader.counterBW = 5;
                            restoreRoomView();
                            break;

                        default:
                            break;
                    }
                }
                if (TableLoader.counterDM == 47) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            resetMiniGameRound();
                            TableLoader.counterDJ = 0;
                            TableLoader.counterEC = 0;
                            TableLoader.counterEA = 0;
                            TableLoader.counterEa = 0;
                            TableLoader.counterDT = 0;
                            for (int i2 = 0; i2 <= TableLoader.boardCols - 1; i2++) {
                                TableLoader.bufferEs[i2] = 255;
                            }
                            break;

                        case 13:
                            TableLoader.counterDJ = 0;
                            TableLoader.roomState = 0;
                            TableLoader.counterBK = 0;
                            resetMiniGameRound();
                            TableLoader.counterBW = 5;
                            restoreRoomView();
                            break;

                        default:
                            break;
                    }
                }
                if (TableLoader.counterDM == 80) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            if (TableLoader.counterBy >= 1) {
                                // Buying the bonus item needs counterBy and strictly more than
                                // 200000 money. slotCountsB[5] is set so it is offered only once.
                                if (TableLoader.money > 200000) {
                                    TableLoader.counterDM = 89;
                                    grantBonusItem();
                                    TableLoader.slotCountsB[5] = 1;
                                    TableLoader.money -= 200000;
                                    break;
                                }
                                TableLoader.counterDM = 86;
                                break;
                            }
                            TableLoader.counterDM = 92;
                            break;

                        case 13:
                            TableLoader.counterDM = 83;
                            break;

                        default:
                            break;
                    }
                }
            }
        } else {
            // Pause-menu input. The method always returns 0 after it, so the pending-dialog code
            // below never runs in the same frame.
            if (TableLoader.counterDf >= 1) {
                // With the overlay open, confirm closes it and any dialog, and back only hides it.
                if (GameBase.overlayOpen == 1) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            TableLoader.counterDJ = 0;
                            GameBase.overlayOpen = 0;
                            closeOverlay();
                            break;

                        case 13:
                            GameBase.overlayOpen = 0;
                            break;

                        default:
                            break;
                    }
                } else {
                    switch (RandomSource.keyCode) {
                        case 2:
                        case 18:
                            if (TableLoader.counterAP == 0 && --TableLoader.counterDh < 0) {
                                // The pause menu has 5 entries (0 to 4) on page 0 and 2 entries on
                                // the settings page (counterDg 6).
                                TableLoader.counterDh = TableLoader.counterDg == 6 ? 1 : 4;
                            }
                            break;

                        case 4:
                        case 16:
                            if (TableLoader.counterAP == 1 && --GameBase.cursor < 0) {
                                GameBase.cursor = GameBase.cursorLimit - 1;
                            }
                            break;

                        case 5:
                        case 20:
                            if (TableLoader.counterAP == 0) {
                                switch (TableLoader.counterDh) {
                                    case 0:
                                        // On the settings page, entries 0 and 1 cycle tickCounter
                                        // and sound as on the title menu. Elsewhere entry 0
                                        // resumes, and entry 1 saves and resumes.
                                        if (TableLoader.counterDg == 6) {
                                            if (++TableLoader.tickCounter >= 3) {
                                                TableLoader.tickCounter = 0;
                                            }
                                            saveSettings();
                                            break;
                                        }
                                        TableLoader.counterDf = 0;
                                        break;

                                    case 1:
                                        if (TableLoader.counterDg == 6) {
                                            if (++TableLoader.counterAR >= 4) {
                                                TableLoader.counterAR = 0;
                                            }
                                            if (TableLoader.counterAR > 0) {
                                                GameBase.playSound(964);
                                            }
                                            saveSettings();
                                            break;
                                        }
                                        TableLoader.counterDf = 0;
                                        saveGame();
                                        break;

                                    case 2:
                                        if (TableLoader.counterDg != 6) {
                                            TableLoader.counterDh = 0;
                                            TableLoader.counterDg = 6;
                                        }
                                        break;

                                    case 3:
                                        GameBase.showMessage(888);
                                        break;

                                    case 4:
                                        GameBase.overlayOpen = 1;
                                        break;

                                    default:
                                        break;
                                }
                            }
                            break;

                        case 6:
                        case 17:
                            if (TableLoader.counterAP == 1 && ++GameBase.cursor >= GameBase.cursorLimit) {
                                GameBase.cursor = 0;
                            }
                            break;

                        case 8:
                        case 19:
                            if (TableLoader.counterAP == 0) {
                                TableLoader.counterDh++;
                                if (TableLoader.counterDg == 6) {
                                    if (TableLoader.counterDh > 1) {
                                        TableLoader.counterDh = 0;
                                    }
                                    break;
                                }
                                if (TableLoader.counterDh > 4) {
                                    TableLoader.counterDh = 0;
                                }
                            }
                            break;

                        case 13:
                            // Back leaves settings with the cursor on entry 2, the one that opened
                            // it. On the main page, back resumes the game.
                            if (TableLoader.counterDg == 6) {
                                TableLoader.counterDg = 0;
                                TableLoader.counterDh = 2;
                                break;
                            }
                            if (TableLoader.counterAP == 1) {
                                TableLoader.counterAP = 0;
                                break;
                            }
                            TableLoader.counterDf = 0;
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
                        // Every yes/no dialog shares counterAN as its choice (0 or 1), and the
                        // vertical keys toggle it.
                        TableLoader.counterAN = ++TableLoader.counterAN & 1;
                        break;

                    default:
                        break;
                }

                if (TableLoader.pendingState == 1) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            // pendingState 1 picks a mini-game: 0 goes to room state 9 and 1 goes
                            // to room state 8. Both start with the tutorial (counterEa 4) and
                            // their own start delay.
                            if (TableLoader.counterAN == 0) {
                                TableLoader.counterBF = -1;
                                TableLoader.counterBK = 5;
                                TableLoader.roomState = 9;
                                TableLoader.counterEC = 0;
                                TableLoader.counterDT = 0;
                                TableLoader.counterEA = 0;
                                TableLoader.counterEa = 4;
                                TableLoader.pendingState = 0;
                                setDelays(0, 7, 44);
                                TableLoader.counterDR = 88;
                                TableLoader.counterDS = 70;
                                TableLoader.counterDQ = 0;
                                TableLoader.counterDT = 0;
                                for (int i = 0; i <= TableLoader.boardCols - 1; i++) {
                                    TableLoader.bufferEs[i] = 255;
                                }

                                TableLoader.counterCD = TableLoader.tableDd[4] * 50 / 100;
                                break;
                            }
                            if (TableLoader.counterAN == 1) {
                                TableLoader.counterBF = -1;
                                TableLoader.roomState = 8;
                                TableLoader.counterBK = 5;
                                TableLoader.counterEC = 0;
                                TableLoader.counterDT = -1;
                                TableLoader.counterEA = 0;
                                TableLoader.counterEa = 4;
                                TableLoader.counterDR = 44 + RandomSource.roll(0, 44);
                                TableLoader.counterDS = 20;
                                TableLoader.counterDT = 0;
                                TableLoader.counterDU = 0;
                                TableLoader.counterDX = RandomSource.roll(-12, 12);
                                TableLoader.counterDY = 0;
                                TableLoader.counterDV = 0;
                                TableLoader.counterDW = 0;
                                TableLoader.pendingState = 0;
                                setDelays(0, 7, 41);
                                TableLoader.counterCD = TableLoader.tableDd[4] * 50 / 100;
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
                            TableLoader.counterBe = -1;
                            TableLoader.pendingState = 0;
                            break;

                        default:
                            break;
                    }
                } else if (TableLoader.pendingState == 19) {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            if (TableLoader.counterAN == 0) {
                                // Buying needs the second-to-last board slot free, because the
                                // last slot is kept as the 255 end marker. Otherwise pendingState
                                // 27 shows.
                                if (TableLoader.bufferDw[TableLoader.boardRows - 2] != 255) {
                                    TableLoader.pendingState = 27;
                                    break;
                                }
                                buySelectedItem();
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
                                if (TableLoader.counterAN == 0) {
                                    TableLoader.pendingState = 41;
                                    TableLoader.counterBq = 3;
                                    // Choice 0 halves money, rounded down, and keeps that half in
                                    // counterW. For example, 7 becomes 4, with 3 kept. Choice 1
                                    // keeps nothing.
                                    TableLoader.counterW = TableLoader.money / 2;
                                    TableLoader.counterU = TableLoader.money / 2;
                                    TableLoader.money -= TableLoader.money / 2;
                                    TableLoader.counterBK = 0;
                                    break;
                                }
                                TableLoader.counterW = 1;
                                TableLoader.pendingState = 43;
                                TableLoader.counterBq = 3;
                                TableLoader.counterU = 0;
                                TableLoader.counterBK = 0;
                                break;

                            default:
                                break;
                        }
                    } else if (TableLoader.pendingState == 45) {
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.pendingState = 53;
                                TableLoader.counterBq = 3;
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
                                TableLoader.money += TableLoader.counterW << 1;
                                TableLoader.counterBq = 3;
                                TableLoader.counterW = 0;
                                break;

                            default:
                                break;
                        }
                    } else if (TableLoader.pendingState != 49 && TableLoader.pendingState != 51 && TableLoader.pendingState != 55) {
                        if (TableLoader.pendingState == 69) {
                            switch (RandomSource.keyCode) {
                                case 5:
                                case 20:
                                    if (TableLoader.counterAN == 0) {
                                        TableLoader.pendingState = 0;
                                        break;
                                    }
                                    if (TableLoader.counterAN == 1) {
                                        // Confirming a reset sends the player back to stage 10 and
                                        // clears the stage's running score counterS.
                                        TableLoader.stageIndex = 10;
                                        TableLoader.counterAa = 100000;
                                        TableLoader.counterS = 0;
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
                                    TableLoader.counterBK = 3;
                                    TableLoader.counterBZ = 157;
                                    TableLoader.counterCa = 145;
                                    TableLoader.counterBU = 248;
                                    TableLoader.pendingState = 0;
                                    break;

                                case 13:
                                    TableLoader.counterBK = 0;
                                    TableLoader.counterCE = 0;
                                    TableLoader.counterCC = 4;
                                    TableLoader.counterCD = TableLoader.tableDd[4] * 50 / 100;
                                    // Declining costs 6 points of tableDd[4] and 3 points of
                                    // tableDd[5]. counterCD is taken first, from the value before
                                    // the cut.
                                    TableLoader.tableDd[4] -= 6;
                                    TableLoader.tableDd[5] -= 3;
                                    applyPenalty();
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
                        // States 49, 51 and 55 also clear counterW on dismissal.
                        switch (RandomSource.keyCode) {
                            case 5:
                            case 20:
                                TableLoader.pendingState = 0;
                                TableLoader.counterW = 0;
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    switch (RandomSource.keyCode) {
                        case 5:
                        case 20:
                            if (TableLoader.counterAN == 0) {
                                // Removing an item whose tableFw is 2 to 9 leads on to
                                // pendingState 65.
                                if (TableLoader.pendingState == 13) {
                                    if (TableLoader.tableFw[TableLoader.bufferDw[TableLoader.currentSlot]] > 1 && TableLoader.tableFw[TableLoader.bufferDw[TableLoader.currentSlot]] < 10) {
                                        TableLoader.pendingState = 65;
                                    } else {
                                        TableLoader.pendingState = 0;
                                    }
                                } else {
                                    TableLoader.pendingState = 0;
                                }

                                if (TableLoader.tableFw[TableLoader.bufferDw[TableLoader.currentSlot]] != 255) {
                                    if (TableLoader.tableFu[TableLoader.bufferDw[TableLoader.currentSlot]] >= 1) {
                                        // The item the player is standing at cannot be moved while
                                        // counterBK is 3 or 4.
                                        if (TableLoader.currentSlot == TableLoader.counterBU && (TableLoader.counterBK == 3 || TableLoader.counterBK == 4)) {
                                            TableLoader.pendingState = 29;
                                        } else {
                                            TableLoader.roomState = 4;
                                            TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                            TableLoader.bufferDy[TableLoader.currentSlot] = 88;
                                            TableLoader.bufferDz[TableLoader.currentSlot] = 138;
                                            // Each tableFw group puts the item at a fixed spot and
                                            // hides other items of the same group, so only one of
                                            // each is shown.
                                            switch (TableLoader.tableFw[TableLoader.bufferDw[TableLoader.currentSlot]]) {
                                                case 2:
                                                    for (int l1 = 0; l1 < TableLoader.boardRows; l1++) {
                                                        if (TableLoader.bufferDw[l1] >= 7 && TableLoader.bufferDw[l1] <= 9) {
                                                            TableLoader.bufferDx[l1] = 0;
                                                        }
                                                    }

                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                                    TableLoader.bufferDy[TableLoader.currentSlot] = 167;
                                                    TableLoader.bufferDz[TableLoader.currentSlot] = 120;
                                                    break;

                                                case 3:
                                                    for (int i2 = 0; i2 < TableLoader.boardRows; i2++) {
                                                        if (TableLoader.bufferDw[i2] == 6 || TableLoader.bufferDw[i2] == 10 || TableLoader.bufferDw[i2] == 11) {
                                                            TableLoader.bufferDx[i2] = 0;
                                                        }
                                                    }

                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                                    TableLoader.bufferDy[TableLoader.currentSlot] = 134;
                                                    TableLoader.bufferDz[TableLoader.currentSlot] = 67;
                                                    break;

                                                case 4:
                                                    for (int j2 = 0; j2 < TableLoader.boardRows; j2++) {
                                                        if (TableLoader.bufferDw[j2] == 12 || TableLoader.bufferDw[j2] == 13) {
                                                            TableLoader.bufferDx[j2] = 0;
                                                        }
                                                    }
                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                                    TableLoader.bufferDy[TableLoader.currentSlot] = 134;
                                                    TableLoader.bufferDz[TableLoader.currentSlot] = 67;
                                                    // Group 4 also swaps its id with the first placed
                                                    // group-3 item after it in the list. That keeps the
                                                    // drawing order fixed.
                                                    for (int k2 = TableLoader.currentSlot + 1; k2 < TableLoader.boardRows && TableLoader.bufferDw[k2] != 255; k2++) {
                                                        if ((TableLoader.bufferDw[k2] == 6 || TableLoader.bufferDw[k2] == 10 || TableLoader.bufferDw[k2] == 11)
                                                                && TableLoader.bufferDx[k2] == 1) {
                                                            TableLoader.counterAw = TableLoader.bufferDw[k2];
                                                            TableLoader.bufferDw[k2] = TableLoader.bufferDw[TableLoader.currentSlot];
                                                            TableLoader.bufferDw[TableLoader.currentSlot] = TableLoader.counterAw;
                                                            break;
                                                        }
                                                    }
                                                    break;

                                                case 6:
                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                                    TableLoader.bufferDy[TableLoader.currentSlot] = 86;
                                                    TableLoader.bufferDz[TableLoader.currentSlot] = 68;
                                                    break;

                                                case 7:
                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                                    TableLoader.bufferDy[TableLoader.currentSlot] = 35;
                                                    TableLoader.bufferDz[TableLoader.currentSlot] = 62;
                                                    break;

                                                case 8:
                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 1;
                                                    TableLoader.bufferDy[TableLoader.currentSlot] = 120;
                                                    TableLoader.bufferDz[TableLoader.currentSlot] = 42;
                                                    TableLoader.counterCm = 1;
                                                    break;

                                                case 9:
                                                    TableLoader.bufferDx[TableLoader.currentSlot] = 0;
                                                    break;

                                                default:
                                                    break;
                                            }
                                            // Any positive group returns to the storage list.
                                            // Group 0 stays in placement mode (room state 4).
                                            if (TableLoader.tableFw[TableLoader.bufferDw[TableLoader.currentSlot]] > 0) {
                                                TableLoader.roomState = 3;
                                                TableLoader.counterAH = 0;
                                            }
                                        }
                                    } else if (TableLoader.bufferDw[TableLoader.currentSlot] >= 14 || TableLoader.bufferDw[TableLoader.currentSlot] <= 16) {
                                        TableLoader.counterAC = TableLoader.bufferDw[TableLoader.currentSlot] - 13;
                                        TableLoader.counterDN = -1;
                                        TableLoader.counterDO = 0;
                                        TableLoader.bufferDw[TableLoader.currentSlot] = 255;
                                        GameBase.clearCell();
                                    }
                                }
                            } else {
                                TableLoader.pendingState = 0;
                                if (TableLoader.currentSlot == TableLoader.counterBU && (TableLoader.counterBK == 3 || TableLoader.counterBK == 4)) {
                                    TableLoader.pendingState = 29;
                                } else {
                                    if (TableLoader.bufferDx[TableLoader.currentSlot] == 1) {
                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 29 || TableLoader.bufferDw[TableLoader.currentSlot] == 30) {
                                            TableLoader.bufferDx[TableLoader.currentSlot] = 0;
                                            resetItemsIfAbsent();
                                        }

                                        // Ids 6 to 11 stay placed and show pendingState 25. Other
                                        // placed items are just taken down.
                                        if (TableLoader.bufferDw[TableLoader.currentSlot] >= 6 && TableLoader.bufferDw[TableLoader.currentSlot] <= 11) {
                                            TableLoader.pendingState = 25;
                                        } else {
                                            TableLoader.bufferDx[TableLoader.currentSlot] = 0;
                                        }

                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 25 || TableLoader.bufferDw[TableLoader.currentSlot] == 26) {
                                            scanBonusItems();
                                        }

                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 32) {
                                            TableLoader.counterCm = 0;
                                        }
                                    } else {
                                        // Selling an unplaced item refunds half its price plus a
                                        // quarter, rounded down at each step. For example, price
                                        // 1000 refunds 500 + 250 = 750. The ownership flags for
                                        // ids 33, 34, 35 and 40 are cleared.
                                        TableLoader.money += TableLoader.tableFv[TableLoader.bufferDw[TableLoader.currentSlot]] / 2 + TableLoader.tableFv[TableLoader.bufferDw[TableLoader.currentSlot]] / 2 / 2;
                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 35) {
                                            TableLoader.counterBA = 0;
                                        }

                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 40) {
                                            TableLoader.counterBD = 0;
                                        }

                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 34) {
                                            TableLoader.counterBE = 0;
                                        }

                                        if (TableLoader.bufferDw[TableLoader.currentSlot] == 33) {
                                            TableLoader.counterBC = 0;
                                        }

                                        TableLoader.bufferDw[TableLoader.currentSlot] = 255;
                                        GameBase.discardItem();
                                        GameBase.clearCell();
                                    }

                                    TableLoader.counterAH = 0;
                                }
                            }

                            // Keep the list cursor valid after an item is removed. The scroll is
                            // pulled in first, then the row.
                            int itemCount = GameBase.countItems();
                            if (TableLoader.counterCM > 0 && TableLoader.counterCM + 6 > itemCount) {
                                TableLoader.counterCM--;
                            }

                            if (TableLoader.counterCM + TableLoader.counterCr + 1 > itemCount) {
                                TableLoader.counterCr--;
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

                    // Backing out of 39 still sets counterBq 3 and clears counterBK, the same as
                    // answering it.
                    if (TableLoader.pendingState == 39) {
                        TableLoader.counterBq = 3;
                        TableLoader.counterBK = 0;
                    }

                    if (TableLoader.pendingState < 45) {
                        TableLoader.pendingState = 0;
                    }

                    if (TableLoader.pendingState == 41 || TableLoader.pendingState == 43) {
                        TableLoader.stageIndex++;
                        TableLoader.phase = 1;
                        TableLoader.counterQ = 2;
                        TableLoader.counterS = 0;
                    }
                    // Cancelling placement or removal of item 29 or 30 takes it down and refreshes
                    // the dependent items.
                    if ((TableLoader.pendingState == 11 || TableLoader.pendingState == 13) && TableLoader.bufferDx[TableLoader.currentSlot] == 1 && (TableLoader.bufferDw[TableLoader.currentSlot] == 29 || TableLoader.bufferDw[TableLoader.currentSlot] == 30)) {
                        TableLoader.bufferDx[TableLoader.currentSlot] = 0;
                        resetItemsIfAbsent();
                    }
                }
            }
        }

        return 0;
    }
}
