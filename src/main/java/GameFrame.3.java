/**
 * Per-frame game logic.
 */
final class GameFrame extends GameBase {

    /**
     * Runs once per frame: refreshes the six-score summary, updates the mood and routine state,
     * advances the current mode in counterBK through its switch, then clamps stats; later steps
     * read values set earlier in the same call, so the order matters.
     */
    private void updateFrame() {
        // Folds any mode above 9 back to 0, since the mode switch and the follow-up checks below
        // only handle values up to 9.
        if (TableLoader.counterBK > 9) {
            TableLoader.counterBK = 0;
        }
        if (TableLoader.counterDI == 1 && TableLoader.tableCO[0] == 12) {
            TableLoader.counterBq = 1;
            TableLoader.counterBz = 1;
            TableLoader.counterDj = 167;
            TableLoader.counterDk = 126;
            TableLoader.counterCk += TableLoader.tableFv[42];
            TableLoader.counterDr = 0;
        }

        // rowCountK grows by counterDC each frame, and several branches below reset it to 0 when
        // they choose a new targetSlot.
        TableLoader.rowCountK += TableLoader.counterDC;

        if (TableLoader.counterDF == 1 && TableLoader.counterAK >= 1) {
            TableLoader.counterCk -= TableLoader.bonusA;
        }
        // Clears counterBz only while counterBq and counterDm are 0 and the mode is 4 or lower.
        if (TableLoader.counterBq == 0 && TableLoader.counterDm == 0 && TableLoader.counterBz == 1 && TableLoader.counterBK <= 4) {
            TableLoader.counterBz = 0;
        }
        // counterDl is zeroed here and recomputed as the average a few lines down, before anything
        // reads it.
        TableLoader.counterDl = 0;

        // Indices of the highest, the highest outside slot 3, and the lowest of the six scores.
        for (int i1 = 0; i1 <= 5; i1++) {
            for (int i2 = 0; i2 <= 5; i2++) {
                // The indices start from last frame's values instead of being reset, so after a
                // tie the earlier index stays, and an index from last frame stays if no score
                // beats it.
                if (TableLoader.tableDd[i1] < TableLoader.tableDd[i2]) {
                    if (TableLoader.tableDd[i2] > TableLoader.tableDd[TableLoader.counterDa]) {
                        TableLoader.counterDa = i2; // New highest found.
                    }
                    // counterDb ignores slot 3 both as candidate and as comparison partner, so it
                    // names the highest score among the other five.
                    if (TableLoader.tableDd[i2] > TableLoader.tableDd[TableLoader.counterDb] && i1 != 3 && i2 != 3) {
                        TableLoader.counterDb = i2;
                    }
                } else if (TableLoader.tableDd[i2] < TableLoader.tableDd[TableLoader.counterCZ]) {
                    TableLoader.counterCZ = i2;
                }
            }
        }

        // Average of the six scores.
        TableLoader.counterDl = (TableLoader.tableDd[0] + TableLoader.tableDd[1] + TableLoader.tableDd[2] + TableLoader.tableDd[3] + TableLoader.tableDd[4] + TableLoader.tableDd[5]) / 6;

        // Pick the more extreme of the lowest and the highest score.
        if (TableLoader.tableDd[TableLoader.counterCZ] < 100 - TableLoader.tableDd[TableLoader.counterDa]) {
            TableLoader.counterDc = TableLoader.counterCZ;
        } else {
            TableLoader.counterDc = TableLoader.counterDa;
        }
        // counterBL is left alone in mode 1, and in any branch whose thresholds don't match it
        // keeps its old value.
        if (TableLoader.counterBK != 1) {
            if (TableLoader.counterDc == 0) {
                if (TableLoader.tableDd[0] <= 10) {
                    TableLoader.counterBL = 0;
                }
            } else if (TableLoader.counterDc == 1) {
                if (TableLoader.tableDd[1] <= 10) {
                    TableLoader.counterBL = 8;
                } else if (TableLoader.tableDd[1] <= 20) {
                    TableLoader.counterBL = 6;
                } else if (TableLoader.tableDd[1] <= 30) {
                    TableLoader.counterBL = 5;
                } else {
                    TableLoader.counterBL = 0;
                }
            } else if (TableLoader.counterDc == 2) {
                if (TableLoader.tableDd[2] <= 10) {
                    TableLoader.counterBL = 10;
                } else if (TableLoader.tableDd[2] >= 90) {
                    TableLoader.counterBL = 9;
                } else {
                    TableLoader.counterBL = 0;
                }
            } else if (TableLoader.counterDc == 3) {
                if (TableLoader.tableDd[3] <= 10) {
                    TableLoader.counterBL = 11;
                } else if (TableLoader.tableDd[3] <= 20) {
                    TableLoader.counterBL = 10;
                } else {
                    TableLoader.counterBL = 0;
                }
            } else if (TableLoader.counterDc == 4) {
                if (TableLoader.tableDd[4] <= 10) {
                    TableLoader.counterBL = 12;
                } else if (TableLoader.tableDd[4] <= 30) {
                    TableLoader.counterBL = 15;
                } else if (TableLoader.tableDd[4] >= 90) {
                    TableLoader.counterBL = 14;
                } else if (TableLoader.tableDd[4] >= 80) {
                    TableLoader.counterBL = 3;
                } else {
                    TableLoader.counterBL = 0;
                }
            } else if (TableLoader.counterDc == 5) {
                if (TableLoader.tableDd[5] <= 10) {
                    TableLoader.counterBL = 21;
                } else if (TableLoader.tableDd[5] <= 30) {
                    TableLoader.counterBL = 18;
                } else if (TableLoader.tableDd[5] <= 40) {
                    TableLoader.counterBL = 1;
                } else if (TableLoader.tableDd[5] >= 90) {
                    TableLoader.counterBL = 13;
                } else if (TableLoader.tableDd[5] >= 70) {
                    TableLoader.counterBL = 3;
                } else {
                    TableLoader.counterBL = 0;
                }
            }
        }
        // Fires when tableCO[2] has changed since the last frame; counterBT counts those changes
        // toward threshold.
        if (TableLoader.tableCO[2] > TableLoader.counterCd || TableLoader.tableCO[2] < TableLoader.counterCd) {
            TableLoader.counterBT++;
            TableLoader.counterCd = TableLoader.tableCO[2];
        }
        // counterCi is half of score 2, truncated: 57 gives 28.
        TableLoader.counterCi = TableLoader.tableDd[2] / 2;
        // Phases 2 and 4 end when tableCO[2] reaches a multiple of 10, and phase 3 ends once it
        // passes 20; all three fall back to phase 1.
        if (TableLoader.phase == 2 && TableLoader.tableCO[2] % 10 == 0) {
            TableLoader.phase = 1;
        }
        if (TableLoader.phase == 3 && TableLoader.tableCO[2] > 20) {
            TableLoader.phase = 1;
        }
        if (TableLoader.phase == 4 && TableLoader.tableCO[2] % 10 == 0) {
            TableLoader.phase = 1;
        }
        // At most one start attempt per frame, and only while idle in mode 0 with no phase.
        if (TableLoader.phase == 0 && TableLoader.counterBK == 0 && RandomSource.roll(30) == 1) {
            // The range passed to between should be checked: if between(1, 3) never yields 0,
            // phase 1 is never chosen here and this always takes the else branch.
            if (RandomSource.between(1, 3) == 0) {
                TableLoader.phase = 1;
                TableLoader.targetSlot = TableLoader.counterCZ;
                if (TableLoader.counterAJ >= 2 && TableLoader.counterAK == 0) {
                    TableLoader.targetSlot = 6;
                }
            } else {
                TableLoader.phase = 2;
                // A lowest score under 50 lets computeSlot choose the target; otherwise a random
                // slot from 40 to 43 is used.
                if (TableLoader.tableDd[TableLoader.counterCZ] < 50) {
                    computeSlot();
                } else {
                    TableLoader.targetSlot = RandomSource.between(40, 43);
                }
                // These overrides run in order, so the last matching one wins; a low average (19
                // or less) with counterDC set overrides everything with slot 56 to 61.
                if (TableLoader.counterDC == 1 && TableLoader.counterAJ >= 2 && TableLoader.counterAK == 0) {
                    TableLoader.targetSlot = RandomSource.between(36, 39);
                }
                if (TableLoader.counterAJ <= 1 && TableLoader.counterAK == 1) {
                    TableLoader.targetSlot = 39;
                }
                if (TableLoader.counterDC == 1 && TableLoader.counterDl <= 19) {
                    TableLoader.targetSlot = RandomSource.between(56, 61);
                }
                TableLoader.rowCountK = 0;
            }
        }
        if (TableLoader.phase == 2) {
            // Targets 18 to 35 are only re-chosen when tableCO[2] is a multiple of 5; other
            // targets are re-chosen every frame while counterDC is 1.
            if (TableLoader.targetSlot >= 18 && TableLoader.targetSlot <= 35) {
                if (TableLoader.tableCO[2] % 5 == 0) {
                    if (TableLoader.tableDd[TableLoader.counterCZ] < 50) {
                        computeSlot();
                        TableLoader.rowCountK = 0;
                    } else {
                        TableLoader.targetSlot = RandomSource.between(40, 43);
                        TableLoader.rowCountK = 0;
                    }
                }
            } else if (TableLoader.counterDC == 1) {
                if (TableLoader.tableDd[TableLoader.counterCZ] < 50) {
                    computeSlot();
                    TableLoader.rowCountK = 0;
                } else {
                    TableLoader.targetSlot = RandomSource.between(40, 43);
                    TableLoader.rowCountK = 0;
                }
            }
            // The same override chain as when phase 2 starts, applied again after any re-choice.
            if (TableLoader.counterDC == 1 && TableLoader.counterAJ >= 2 && TableLoader.counterAK == 0) {
                TableLoader.targetSlot = RandomSource.between(36, 39);
            }
            if (TableLoader.counterAJ <= 1 && TableLoader.counterAK == 1) {
                TableLoader.targetSlot = 39;
            }
            if (TableLoader.counterDC == 1 && TableLoader.counterDl <= 19) {
                TableLoader.targetSlot = RandomSource.between(56, 61);
            }
        }
        if (TableLoader.phase == 1) {
            // Phase 1 always aims at the lowest slot, or at 6 under the counterAJ/counterAK
            // condition, and drops to phase 0 once that score is above 50.
            TableLoader.phase = 1;
            TableLoader.targetSlot = TableLoader.counterCZ;
            if (TableLoader.counterAJ >= 2 && TableLoader.counterAK == 0) {
                TableLoader.targetSlot = 6;
            }
            if (TableLoader.targetSlot != 6) {
                // Slot 6 is excluded from the check, and the code never reads tableDd[6].
                if (TableLoader.tableDd[TableLoader.targetSlot] > 50) {
                    TableLoader.phase = 0;
                }
            }
        }
        // Any mode other than 0, 1 or 2 clears the phase unless the phase is 4.
        if (TableLoader.counterBK != 0 && TableLoader.counterBK != 2 && TableLoader.phase != 4) {
            if (TableLoader.counterBK != 1) {
                TableLoader.phase = 0;
            }
        }
        // counterCd is set to one below tableCO[2], so the next frame counts as a change and
        // counterBT starts again at 1.
        if (TableLoader.counterBT >= TableLoader.threshold) {
            TableLoader.counterCd = TableLoader.tableCO[2] - 1;
            TableLoader.counterBT = 0;
            // Modes 0 and 1 alternate: 0 switches to 1 with a threshold of 8 changes, and 1
            // switches back to 0 with a threshold of 35.
            switch (TableLoader.counterBK) {
                case 0:
                    TableLoader.phase = 0;
                    TableLoader.counterBK = 1;
                    TableLoader.threshold = 8;
                    break;
                case 1:
                    // counterBK is set to 1 and then to 0 a few lines later; only the 0 remains
                    // after this case.
                    TableLoader.counterBK = 1;
                    if (TableLoader.counterBL == 18 && TableLoader.tableDd[TableLoader.counterCZ] < 50) {
                        TableLoader.phase = 2;
                        computeSlot();
                    }
                    TableLoader.counterBK = 0;
                    TableLoader.threshold = 35;
                    pickSpriteIndex();
                    TableLoader.counterBM = 0;
                    break;
            }
        }
        if (TableLoader.counterBK == 0 && TableLoader.counterBA == 1 && RandomSource.roll(15) == 1) {
            if (TableLoader.phase == 1) {
                TableLoader.phase = 0;
            }
            TableLoader.counterBK = 2;
            TableLoader.counterCn = TableLoader.counterCi;
            TableLoader.slotCountsC[0] = 0;
            // slotCountsC becomes a rise-and-fall curve peaking at counterCn; for counterCn = 28
            // the values are 0, 7, 21, 28, 21, 7.
            TableLoader.slotCountsC[1] = TableLoader.counterCn / 2 / 2;
            TableLoader.slotCountsC[2] = (TableLoader.counterCn + TableLoader.counterCn / 2) / 2;
            TableLoader.slotCountsC[3] = TableLoader.counterCn;
            TableLoader.slotCountsC[4] = (TableLoader.counterCn + TableLoader.counterCn / 2) / 2;
            TableLoader.slotCountsC[5] = TableLoader.counterCn / 2 / 2;
        }
        // Mode 3 with a destination from pickDestination is entered at most once per frame, and
        // only from mode 0.
        if (TableLoader.counterBK == 0) {
            // The lower the lowest score, the rarer the chance to start moving to a destination.
            if (TableLoader.tableDd[TableLoader.counterCZ] > 50) {
                if (RandomSource.roll(5) == 1) {
                    TableLoader.counterBK = 3;
                    GameBase.pickDestination();
                }
            } else if (TableLoader.tableDd[TableLoader.counterCZ] > 30) {
                if (RandomSource.roll(10) == 1) {
                    TableLoader.counterBK = 3;
                    GameBase.pickDestination();
                }
            } else if (TableLoader.tableDd[TableLoader.counterCZ] > 15) {
                if (RandomSource.roll(15) == 1) {
                    TableLoader.counterBK = 3;
                    GameBase.pickDestination();
                }
            } else {
                if (RandomSource.roll(20) == 1) {
                    TableLoader.counterBK = 3;
                    GameBase.pickDestination();
                }
            }
        }
        // Keeps the target on the lowest slot while mode 1 runs with threshold 5, except in phase
        // 4.
        if (TableLoader.threshold == 5 && TableLoader.counterBK == 1 && TableLoader.phase != 4) {
            TableLoader.targetSlot = TableLoader.counterCZ;
        }
        // counters[0..6] advance together here; the timers below compare them with per-level
        // thresholds indexed by counterN.
        if (TableLoader.counterDC == 1 && TableLoader.counterAG == 2) {
            for (int i1 = 0; i1 <= 6; i1++) {
                TableLoader.counters[i1]++;
            }
        }
        if (TableLoader.counterT == -1 && TableLoader.counterAD != 1 && TableLoader.counterAE != 1 && (TableLoader.counterBK == 0 || TableLoader.counterBK == 1)) {
            // Only the first due timer in this else-if chain is handled in a given frame; the
            // others wait for a later frame.
            if (TableLoader.counters[1] >= TableLoader.timerB + TableLoader.scoreThresholdsA[TableLoader.counterN]) {
                // 247 and 248 in counterBU mark a destination pair in progress, and no new event
                // starts while one is active.
                if (TableLoader.counterAb == -1 && TableLoader.counterAf == -1 && TableLoader.counterBU != 247 && TableLoader.counterBU != 248 && TableLoader.counterBC == 1) {
                    TableLoader.counterAb = 0;
                    TableLoader.counterAd = 0;
                }
                TableLoader.counters[1] = 0;
            } else if (TableLoader.counters[0] >= TableLoader.timerA + TableLoader.scoreThresholdsC[TableLoader.counterN]) {
                // counters[0] is reset whether or not the event starts, so a failed chance waits a
                // full interval.
                if (TableLoader.coins >= 10) {
                    if (TableLoader.counterAb == -1 && TableLoader.counterAf == -1 && TableLoader.counterBU != 247 && TableLoader.counterBU != 248 && RandomSource.between(0, 3) == 0 && (TableLoader.counterBK == 0 || TableLoader.counterBK == 1)) {
                        TableLoader.counterBK = 3;
                        TableLoader.counterBZ = 88;
                        TableLoader.counterCa = 145;
                        TableLoader.counterBU = 249;
                    }
                    TableLoader.counters[0] = 0;
                } else {
                    TableLoader.counters[0] = 0;
                }
            } else if (TableLoader.counters[2] >= TableLoader.timerC + TableLoader.scoreThresholdsB[TableLoader.counterN]) {
                if (TableLoader.counterAb == -1 && TableLoader.counterAf == -1 && TableLoader.counterBU != 247 && TableLoader.counterBU != 248) {
                    // Picks the more extreme of the lowest score and the highest score outside
                    // slot 3 as the slot to react to.
                    if (100 - TableLoader.tableDd[TableLoader.counterCZ] < TableLoader.tableDd[TableLoader.counterDb]) {
                        TableLoader.counterCn = TableLoader.counterDb;
                    } else {
                        TableLoader.counterCn = TableLoader.counterCZ;
                    }
                    TableLoader.counterAe = 0;
                    // For the chosen slot, 70 or more sets a high effect code and 30 or less sets
                    // a low one; slot 3 only has a low effect, chosen at random from 5 to 8.
                    switch (TableLoader.counterCn) {
                        case 0:
                            if (TableLoader.tableDd[TableLoader.counterCn] >= 70) {
                                TableLoader.counterAf = 0;
                            } else if (TableLoader.tableDd[TableLoader.counterCn] <= 30) {
                                TableLoader.counterAf = 5;
                            }
                            break;
                        case 1:
                            if (TableLoader.tableDd[TableLoader.counterCn] >= 70) {
                                TableLoader.counterAf = 1;
                            } else if (TableLoader.tableDd[TableLoader.counterCn] <= 30) {
                                TableLoader.counterAf = 6;
                            }
                            break;
                        case 2:
                            if (TableLoader.tableDd[TableLoader.counterCn] >= 70) {
                                TableLoader.counterAf = 2;
                            } else if (TableLoader.tableDd[TableLoader.counterCn] <= 30) {
                                TableLoader.counterAf = 7;
                            }
                            break;
                        case 3:
                            if (TableLoader.tableDd[TableLoader.counterCn] <= 30) {
                                TableLoader.counterAf = RandomSource.between(5, 8);
                            }
                            break;
                        case 4:
                            if (TableLoader.tableDd[TableLoader.counterCn] >= 70) {
                                TableLoader.counterAf = 3;
                            } else if (TableLoader.tableDd[TableLoader.counterCn] <= 30) {
                                TableLoader.counterAf = 8;
                            }
                            break;
                        case 5:
                            if (TableLoader.tableDd[TableLoader.counterCn] >= 70) {
                                TableLoader.counterAf = 4;
                            } else if (TableLoader.tableDd[TableLoader.counterCn] <= 30) {
                                TableLoader.counterAf = 9;
                            }
                            break;
                    }
                }
                TableLoader.counters[2] = 0;
            } else if (TableLoader.counters[6] >= TableLoader.scoreStepD) {
                if (TableLoader.counterAb == -1 && TableLoader.counterAf == -1 && TableLoader.counterBU != 247 && TableLoader.counterBU != 248 && TableLoader.counterN >= 1) {
                    // With counterCm at 0 there is a one-in-two chance to apply effect 20;
                    // otherwise counterCl is set to 2.
                    if (TableLoader.counterCm == 0) {
                        if (RandomSource.between(0, 1) == 0) {
                            TableLoader.counterAe = -1;
                            TableLoader.counterAf = 20;
                            applyPhaseEffects();
                        }
                    } else {
                        TableLoader.counterCl = 2;
                    }
                }
                TableLoader.counters[6] = 0;
            }
        }

        if (TableLoader.counterDC == 1 && TableLoader.counterAb == 0 && TableLoader.counterAD == 0 && TableLoader.counterBC == 1) {
            // Pre-increment: counterAd counts up from 0, and counterAb returns to -1 on the tenth
            // qualifying frame.
            if (++TableLoader.counterAd == 10) {
                TableLoader.counterAb = -1;
            }
        }

        if (TableLoader.counterBU == 254) {
            TableLoader.counterBO = 5 + RandomSource.frameParity * 3;
        }
        // Mode dispatch: 0 is idle, 2 is a short pause of 6 frames, 3 walks to the target, and 4
        // plays the action at counterBU.
        switch (TableLoader.counterBK) {
            case 0:
                pickSpriteIndex();
                updateEntities();
                break;
            case 2:
                if (++TableLoader.counterCh >= 6) {
                    TableLoader.counterCh = 0;
                    TableLoader.counterBK = 0;
                }
                pickSpriteIndex();
                updateEntities();
                break;
            case 3:
                // The action and frame fields are reset every walking frame.
                TableLoader.counterCT = RandomSource.frameParity;
                TableLoader.counterCU = 13;
                TableLoader.counterCV = 0;
                TableLoader.counterCY = 0;
                // Direction from the current position (counterBH, counterBI) toward the target (counterBZ, counterCa).
                if (TableLoader.counterBH >= TableLoader.counterBZ - 2 && TableLoader.counterBH <= TableLoader.counterBZ + 2) {
                    if (TableLoader.counterBI > TableLoader.counterCa) {
                        TableLoader.counterBG = 2;
                    } else {
                        TableLoader.counterBG = 6;
                    }
                } else if (TableLoader.counterBI >= TableLoader.counterCa - 2 && TableLoader.counterBI <= TableLoader.counterCa + 2) {
                    if (TableLoader.counterBH > TableLoader.counterBZ) {
                        TableLoader.counterBG = 8;
                    } else {
                        TableLoader.counterBG = 4;
                    }
                } else if (TableLoader.counterBI > TableLoader.counterCa) {
                    if (TableLoader.counterBH > TableLoader.counterBZ) {
                        TableLoader.counterBG = 1;
                    } else {
                        TableLoader.counterBG = 3;
                    }
                } else {
                    if (TableLoader.counterBH > TableLoader.counterBZ) {
                        TableLoader.counterBG = 7;
                    } else {
                        TableLoader.counterBG = 5;
                    }
                }
                updateEntities();
                // Arrival at the target: what happens depends on the target kind in counterBU.
                if (TableLoader.counterBU == 254) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        GameBase.playSound(961);
                        // Reaching 254 chains straight to 255 at (169, 125) while staying in mode
                        // 3.
                        TableLoader.counterBz = 1;
                        TableLoader.counterBZ = 169;
                        TableLoader.counterCa = 125;
                        TableLoader.counterBU = 255;
                        TableLoader.counterBK = 3;
                    }
                    break;
                } else if (TableLoader.counterBU == 253) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        TableLoader.counterBK = 5;
                    }
                    break;
                } else if (TableLoader.counterBU == 255) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        TableLoader.counterCn = 0;
                        // Arrival at 255 leaves counterBK at 3; only counterDm changes.
                        TableLoader.counterDm = 5;
                    }
                    break;
                } else if (TableLoader.counterBU == 250) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        TableLoader.counterBK = 5;
                    }
                    break;
                } else if (TableLoader.counterBU == 249) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        TableLoader.counterDe = 71;
                    }
                    break;
                } else if (TableLoader.counterBU == 248) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        GameBase.playSound(961);
                        TableLoader.counterBz = 1;
                        TableLoader.counterBZ = 169;
                        TableLoader.counterCa = 125;
                        TableLoader.counterBU = 247;
                        TableLoader.counterBK = 3;
                    }
                    break;
                } else if (TableLoader.counterBU == 247) {
                    if (withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 5)) {
                        TableLoader.counters[4] = 0;
                        TableLoader.counterBK = 7;
                        TableLoader.counterAg = RandomSource.between(10, 15);
                        GameBase.playSound(961);
                        TableLoader.counterBU = 246;
                    }
                    break;
                } else if (TableLoader.bufferDw[TableLoader.counterBU] > 5 && TableLoader.bufferDw[TableLoader.counterBU] < 42) {
                    if (TableLoader.counterBZ - TableLoader.tableFB[TableLoader.bufferDw[TableLoader.counterBU]] <= TableLoader.counterBH && TableLoader.counterBZ + TableLoader.tableFB[TableLoader.bufferDw[TableLoader.counterBU]] >= TableLoader.counterBH && TableLoader.counterCa - 6 <= TableLoader.counterBI && TableLoader.counterCa + 10 >= TableLoader.counterBI) {
                        TableLoader.counterBK = 4;
                        TableLoader.counterBF = TableLoader.counterBU;
                        TableLoader.counterBX = 0;
                        TableLoader.counterBY = -1;
                        // Kinds 19 to 24 and 41 also set the hit boxes and reset counterCh when
                        // the action begins.
                        if (TableLoader.bufferDw[TableLoader.counterBU] >= 19 && TableLoader.bufferDw[TableLoader.counterBU] <= 24) {
                            setHitBoxes();
                            TableLoader.counterCh = 0;
                        }
                        if (TableLoader.bufferDw[TableLoader.counterBU] == 41) {
                            setHitBoxes();
                            TableLoader.counterCh = 0;
                        }
                    }
                    break;
                } else if ((TableLoader.bufferDw[TableLoader.counterBU] <= 5 || TableLoader.bufferDw[TableLoader.counterBU] >= 42) && withinRange(TableLoader.counterBZ, TableLoader.counterCa, TableLoader.counterBH, TableLoader.counterBI, 10)) {
                    TableLoader.counterBK = 4;
                    TableLoader.counterBX = 0;
                    TableLoader.counterBY = -1;
                    TableLoader.counterBF = TableLoader.counterBU;
                    break;
                } else {
                    break;
                }
            case 4:
                // Step through the current action; counterBX counts its frames.
                if (TableLoader.counterBU <= 240) {
                    switch (TableLoader.bufferDw[TableLoader.counterBU]) {
                        case 0x00:
                        case 0x01:
                        case 0x02:
                        case 0x03:
                        case 0x04:
                        case 0x05:
                            if (TableLoader.counterBX == 1) {
                                // Kinds 0, 2 and 3 use sound 975; kinds 1, 4 and 5 use 976.
                                if (TableLoader.bufferDw[TableLoader.counterBU] != 1 && TableLoader.bufferDw[TableLoader.counterBU] < 4) {
                                    GameBase.playSound(975);
                                } else {
                                    GameBase.playSound(976);
                                }
                            }
                            if (TableLoader.tableDd[0] > 50) {
                                TableLoader.counterBL = 16;
                            } else {
                                TableLoader.counterBL = 17;
                            }
                            if (TableLoader.counterBX == 15) {
                                // Three animation frames per kind: kind 2 shows 6, 7, then 8 at
                                // frames 15, 25 and 30.
                                TableLoader.counterBY = TableLoader.bufferDw[TableLoader.counterBU] * 3;
                                TableLoader.bufferDx[TableLoader.counterBU] = 2;
                            } else if (TableLoader.counterBX == 25) {
                                TableLoader.counterBY = 1 + TableLoader.bufferDw[TableLoader.counterBU] * 3;
                            } else if (TableLoader.counterBX == 30) {
                                TableLoader.counterBY = 2 + TableLoader.bufferDw[TableLoader.counterBU] * 3;
                            } else if (TableLoader.counterBX == 40) {
                                TableLoader.counterBY = -1;
                                TableLoader.counterBK = 0;
                                // At frame 40 the item is used up: 255 marks its slot empty and
                                // the action ends back in mode 0.
                                TableLoader.bufferDw[TableLoader.counterBU] = 255;
                                TableLoader.bufferDx[TableLoader.counterBU] = 0;
                                GameBase.consumeItem();
                                TableLoader.counterBF = -1;
                                applyHealing();
                                GameBase.resetAction();
                                GameBase.updateStats();
                                GameBase.playSound(977);
                                computeBonusSlot();
                            }
                            break;
                        case 0x2A:
                        case 0x2B:
                        case 0x2C:
                            if (TableLoader.counterBX == 1) {
                                GameBase.playSound(975);
                            }
                            if (TableLoader.tableDd[0] > 50) {
                                TableLoader.counterBL = 16;
                            } else {
                                TableLoader.counterBL = 17;
                            }
                            if (TableLoader.counterBX == 15) {
                                // Kinds 42 to 44 continue the frame numbering after kinds 0 to 5
                                // starting at 18: kind 43 shows 21, 22, then 23.
                                TableLoader.counterBY = 18 + (TableLoader.bufferDw[TableLoader.counterBU] - 42) * 3;
                                TableLoader.bufferDx[TableLoader.counterBU] = 2;
                            } else if (TableLoader.counterBX == 25) {
                                TableLoader.counterBY = 19 + (TableLoader.bufferDw[TableLoader.counterBU] - 42) * 3;
                            } else if (TableLoader.counterBX == 30) {
                                TableLoader.counterBY = 20 + (TableLoader.bufferDw[TableLoader.counterBU] - 42) * 3;
                            } else if (TableLoader.counterBX == 40) {
                                TableLoader.counterBY = -1;
                                TableLoader.counterBK = 0;
                                TableLoader.bufferDw[TableLoader.counterBU] = 255;
                                TableLoader.bufferDx[TableLoader.counterBU] = 0;
                                GameBase.consumeItem();
                                TableLoader.counterBF = -1;
                                applyHealing();
                                GameBase.resetAction();
                                // This branch has no updateStats call, unlike the one for kinds 0
                                // to 5.
                                GameBase.playSound(977);
                                computeBonusSlot();
                            }
                            break;
                        case 0x13:
                        case 0x14:
                        case 0x15:
                            if (TableLoader.counterBX == 3) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.counterBX != 0 && TableLoader.counterBX % 20 == 0) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.counterBX == 35 && RandomSource.between(0, 4) == 1) {
                                GameBase.playSound(963);
                            }
                            if (TableLoader.counterBX == 70 && RandomSource.between(0, 4) == 1) {
                                GameBase.playSound(974);
                            }
                            if (TableLoader.counterBX <= 3) {
                                TableLoader.counterBL = 0;
                                // Frames 0 to 3 move along the slotCountsD/slotCountsC path, and
                                // frames 76 to 79 repeat the same four points.
                                TableLoader.counterBH = TableLoader.slotCountsD[TableLoader.counterBX];
                                TableLoader.counterBI = TableLoader.slotCountsC[TableLoader.counterBX];
                            } else if (TableLoader.counterBX > 3 && TableLoader.counterBX <= 74) {
                                TableLoader.counterBL = 8;
                            } else if (TableLoader.counterBX == 75) {
                                setHitBoxesShort();
                            } else if (TableLoader.counterBX >= 76 && TableLoader.counterBX <= 79) {
                                TableLoader.counterBL = 0;
                                TableLoader.counterBH = TableLoader.slotCountsD[TableLoader.counterBX - 76];
                                TableLoader.counterBI = TableLoader.slotCountsC[TableLoader.counterBX - 76];
                            }
                            if (TableLoader.counterBX == 80) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.playSound(974);
                                computeBonusSlot();
                            }
                            break;
                        case 0x16:
                            if (TableLoader.counterBX == 3) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.counterBX != 0 && TableLoader.counterBX % 20 == 0) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.counterBX == 35 && RandomSource.between(0, 4) == 1) {
                                GameBase.playSound(963);
                            }
                            if (TableLoader.counterBX == 70 && RandomSource.between(0, 4) == 1) {
                                GameBase.playSound(974);
                            }
                            if (TableLoader.counterBX <= 3) {
                                TableLoader.counterBY = -1;
                                TableLoader.counterBL = 0;
                                TableLoader.counterBH = TableLoader.slotCountsD[TableLoader.counterBX];
                                TableLoader.counterBI = TableLoader.slotCountsC[TableLoader.counterBX];
                                TableLoader.counterBM = 0;
                                // counterBM is set to 0 twice in a row.
                                TableLoader.counterBM = 0;
                            }
                            if (TableLoader.counterBX > 3 && TableLoader.counterBX <= 74) {
                                // The shift is applied after the subtraction: kind 22 gives ((22 -
                                // 23) << 1) + 3 = 1, plus frameParity, so 1 or 2.
                                TableLoader.counterBY = (TableLoader.bufferDw[TableLoader.counterBU] - 23 << 1) + 3 + RandomSource.frameParity;
                                TableLoader.counterBL = 8;
                            } else if (TableLoader.counterBX <= 79) {
                                TableLoader.counterBY = -1;
                            } else if (TableLoader.counterBX == 80) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.playSound(974);
                                computeBonusSlot();
                            }
                            break;
                        case 0x18:
                        case 0x17:
                            if (TableLoader.counterBX == 3) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.counterBX != 0 && TableLoader.counterBX % 20 == 0) {
                                GameBase.playSound(973);
                            }
                            if (TableLoader.counterBX == 35 && RandomSource.between(0, 4) == 1) {
                                GameBase.playSound(963);
                            }
                            if (TableLoader.counterBX == 70 && RandomSource.between(0, 4) == 1) {
                                GameBase.playSound(974);
                            }
                            if (TableLoader.counterBX <= 3) {
                                TableLoader.counterBY = -1;
                                TableLoader.counterBL = 0;
                                TableLoader.counterBH = TableLoader.slotCountsD[TableLoader.counterBX];
                                TableLoader.counterBI = TableLoader.slotCountsC[TableLoader.counterBX];
                            } else if (TableLoader.counterBX > 3 && TableLoader.counterBX <= 74) {
                                TableLoader.counterBL = 8;
                                TableLoader.counterBY = (TableLoader.bufferDw[TableLoader.counterBU] - 23 << 1) + 3 + RandomSource.frameParity;
                            } else if (TableLoader.counterBX == 75) {
                                setHitBoxesShort();
                            } else if (TableLoader.counterBX >= 76 && TableLoader.counterBX <= 79) {
                                TableLoader.counterBY = -1;
                                TableLoader.counterBL = 0;
                                TableLoader.counterBH = TableLoader.slotCountsD[TableLoader.counterBX - 76];
                                TableLoader.counterBI = TableLoader.slotCountsC[TableLoader.counterBX - 76];
                            }
                            if (TableLoader.counterBX == 80) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.playSound(974);
                                computeBonusSlot();
                            }
                            break;
                        case 0x1B:
                        case 0x1C:
                            TableLoader.counterBL = 13;
                            // From frame 8 on, a pose base from 8 to 12 is drawn whenever
                            // frameTick is 0; 10 and 11 are mapped to 35 and 37, and only 35
                            // flickers with frameParity.
                            if (TableLoader.counterBX >= 8) {
                                if (RandomSource.frameTick == 0) {
                                    TableLoader.counterAO = RandomSource.between(8, 12);
                                }
                                if (TableLoader.counterAO == 10) {
                                    TableLoader.counterAO = 35;
                                }
                                if (TableLoader.counterAO == 11) {
                                    TableLoader.counterAO = 37;
                                }
                                if (TableLoader.counterAO == 35) {
                                    TableLoader.counterBY = TableLoader.counterAO + (TableLoader.bufferDw[TableLoader.counterBU] - 27) * 3 + RandomSource.frameParity;
                                } else {
                                    TableLoader.counterBY = TableLoader.counterAO + (TableLoader.bufferDw[TableLoader.counterBU] - 27) * 3;
                                }
                            } else if (TableLoader.counterBX >= 4) {
                                TableLoader.counterBY = 7 + (TableLoader.bufferDw[TableLoader.counterBU] - 27) * 3 + RandomSource.frameParity;
                                TableLoader.counterAO = 8;
                            } else {
                                TableLoader.counterBY = 35 + (TableLoader.bufferDw[TableLoader.counterBU] - 27) * 3 + RandomSource.frameParity;
                            }
                            if (TableLoader.counterBX == 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBM = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        case 0x1D:
                        case 0x1E:
                            if (TableLoader.counterBX == 0) {
                                GameBase.updateStats();
                                GameBase.playSound(966);
                                if (TableLoader.bufferDw[TableLoader.counterBU] == 29) {
                                    TableLoader.counterBY = 13;
                                }
                                if (TableLoader.bufferDw[TableLoader.counterBU] == 30) {
                                    TableLoader.counterBY = 14;
                                }
                                if (TableLoader.tableDd[0] > 50) {
                                    TableLoader.counterBL = 16;
                                } else {
                                    TableLoader.counterBL = 17;
                                }
                                // The loop limit grows by 5 per counterBB level: level 1 gives
                                // indices 0 to 2, and level 2 gives 0 to 7.
                                for (int i1 = 0; i1 <= 2 + (TableLoader.counterBB - 1) * 5; i1++) {
                                    // counterAF ends at 1 if any entry is filled and 0 if all are
                                    // 255.
                                    if (i1 == 2 + (TableLoader.counterBB - 1) * 5 && TableLoader.tableDi[i1] == 255) {
                                        TableLoader.counterAF = 0;
                                    }
                                    if (TableLoader.tableDi[i1] != 255) {
                                        TableLoader.counterAF = 1;
                                        break;
                                    }
                                }

                            } else if (TableLoader.counterBX == 4) {
                                for (int i1 = 0; i1 <= 2 + (TableLoader.counterBB - 1) * 5; i1++) {
                                    if (TableLoader.counterCZ == 3) {
                                        if (TableLoader.tableDi[i1] != 255) {
                                            // When the lowest slot is 3, only entries whose
                                            // tableFz code has hundreds digit 4 are picked; the
                                            // code splits into counterBW = code / 100 and
                                            // counterBV = code % 100, so 412 gives 4 and 12.
                                            if (TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] / 100 == 4) {
                                                TableLoader.bufferDx[TableLoader.tableDi[i1]] = 1;
                                                TableLoader.bufferDy[TableLoader.tableDi[i1]] = TableLoader.counterBH;
                                                TableLoader.bufferDz[TableLoader.tableDi[i1]] = TableLoader.counterBI;
                                                TableLoader.counterBV = TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] - TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] / 100 * 100;
                                                TableLoader.counterBW = TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] / 100;
                                                TableLoader.counterAF = 1;
                                                break;
                                            } else {
                                                TableLoader.counterBY = -1;
                                                TableLoader.counterAF = 0;
                                            }
                                        }
                                    } else {
                                        if (TableLoader.tableDi[i1] != 255) {
                                            TableLoader.bufferDx[TableLoader.tableDi[i1]] = 1;
                                            TableLoader.bufferDy[TableLoader.tableDi[i1]] = TableLoader.counterBH;
                                            TableLoader.bufferDz[TableLoader.tableDi[i1]] = TableLoader.counterBI;
                                            TableLoader.counterBV = TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] - TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] / 100 * 100;
                                            TableLoader.counterBW = TableLoader.tableFz[TableLoader.bufferDw[TableLoader.tableDi[i1]]] / 100;
                                            TableLoader.counterAF = 1;
                                            break;
                                        }
                                    }
                                }

                            } else if (TableLoader.counterBX == 6) {
                                if (TableLoader.counterAF == 1) {
                                    // On success at frame 6 the action switches to the first
                                    // stored entry and restarts at frame 0, and that entry is
                                    // cleared to 255.
                                    TableLoader.counterBU = TableLoader.tableDi[0];
                                    TableLoader.counterBX = 0;
                                    TableLoader.counterBY = -1;
                                    TableLoader.counterAF = 0;
                                    TableLoader.tableDi[0] = 255;
                                } else {
                                    TableLoader.counterBY = -1;
                                    TableLoader.counterAF = 0;
                                    TableLoader.counterBL = 21;
                                }

                            } else {
                                TableLoader.counterBL = 21;
                            }
                            if (TableLoader.counterBX == 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBL = 21;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                            }
                            break;
                        case 0x1F:
                            if (TableLoader.counterBX == 1) {
                                GameBase.playSound(978);
                            }
                            TableLoader.counterBL = 13;
                            if (RandomSource.frameParity == 1) {
                                TableLoader.counterBY = 15;
                            } else {
                                TableLoader.counterBY = -1;
                            }
                            if (TableLoader.counterBX >= 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        case 0x20:
                            if (TableLoader.counterBX == 1) {
                                GameBase.playSound(978);
                            }
                            TableLoader.counterBL = 13;
                            TableLoader.counterBY = 17 + RandomSource.frameParity;
                            if (TableLoader.counterBX >= 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        case 0x22:
                            TableLoader.counterBY = 19 + RandomSource.frameParity;
                            TableLoader.counterBL = 13;
                            if (TableLoader.counterBX == 1) {
                                GameBase.playSound(980);
                            }
                            // The assignment inside the condition stores the roll in counterDt
                            // even when the other checks fail; a 0 with counterBq at 0 sends the
                            // walk to target 253.
                            if (TableLoader.counterBX == 5 && (TableLoader.counterDt = RandomSource.between(0, 3)) == 0 && TableLoader.counterBq == 0) {
                                TableLoader.counterBr = 1;
                                TableLoader.counterCn = 0;
                                TableLoader.counterDk = 0;
                                TableLoader.counterDj = 0;
                                TableLoader.counterDm = 6;
                                TableLoader.counterBK = 3;
                                TableLoader.counterBZ = 88;
                                TableLoader.counterCa = 145;
                                TableLoader.counterBU = 253;
                            }
                            if (TableLoader.counterBX == 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        case 0x24:
                            TableLoader.counterBL = 2;
                            if (TableLoader.counterBX == 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        case 0x25:
                        case 0x26:
                        case 0x27:
                            TableLoader.counterBY = 32 + RandomSource.frameParitySlow;
                            TableLoader.counterBL = 14;
                            if (TableLoader.counterBX == 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        case 0x29:
                            if (TableLoader.counterBX == 3) {
                                GameBase.playSound(979);
                            }
                            if (TableLoader.counterBX <= 3) {
                                TableLoader.counterBH = TableLoader.slotCountsD[TableLoader.counterBX];
                                // Chained assignment: counterAO keeps the base height so the odd
                                // frames can restore counterBI after the 3-unit bob.
                                TableLoader.counterAO = TableLoader.counterBI = TableLoader.slotCountsC[TableLoader.counterBX];
                            } else {
                                TableLoader.counterBL = 13;
                                TableLoader.counterBY = 41;
                                if (RandomSource.frameParity == 0) {
                                    TableLoader.counterBI -= 3;
                                } else {
                                    TableLoader.counterBI = TableLoader.counterAO;
                                }
                            }
                            if (TableLoader.counterBX == 50) {
                                TableLoader.counterBK = 0;
                                TableLoader.counterBF = -1;
                                TableLoader.counterBY = -1;
                                GameBase.resetAction();
                                GameBase.endAction();
                                computeBonusSlot();
                            }
                            break;
                        default:
                            // Unknown kinds end after 50 frames in the mode 2 pause, not in mode
                            // 0.
                            if (TableLoader.counterBX >= 50) {
                                TableLoader.counterBK = 2;
                                TableLoader.counterBF = -1;
                                GameBase.endAction();
                            }
                            break;
                    }
                    TableLoader.counterBX++;
                }
                // A hard limit of 115 frames ends any mode 4 action, even one above 240 whose
                // frame counter does not advance here.
                if (TableLoader.counterBX >= 115) {
                    TableLoader.counterBK = 0;
                }
            // Mode 4 falls through into default, which does nothing.
            default:
                break;
        }

        // Modes 6 to 9 wait on their own counters and then return the actor to (157, 145) in mode
        // 0.
        if (TableLoader.counterBK == 6) {
            if (TableLoader.counters[3] >= TableLoader.scoreStepA) {
                TableLoader.counterDm = 0;
                TableLoader.counterBK = 0;
                TableLoader.counterBz = 1;
                TableLoader.counterBH = 157;
                TableLoader.counterBI = 145;
                TableLoader.counterBK = 0;
                TableLoader.counterBU = 0;
                GameBase.playSound(961);
                // A one-in-two chance, only while slotCountsB[6] is still 0; the delays set depend
                // on whether counterBy is at least 1.
                if (TableLoader.slotCountsB[6] == 0 && RandomSource.between(0, 1) == 0) {
                    if (TableLoader.counterBy >= 1) {
                        setDelays(0, 0, 95);
                        TableLoader.slotCountsA[6] = 1;
                        TableLoader.slotCountsB[6] = 1;
                    } else {
                        setDelays(0, 1, 98);
                    }
                }
            }
        } else if (TableLoader.counterBK == 7) {
            if (TableLoader.counters[4] >= TableLoader.scoreStepB) {
                TableLoader.counterDm = 0;
                TableLoader.counterBK = 0;
                GameBase.playSound(961);
                TableLoader.counterBz = 1;
                TableLoader.counterBH = 157;
                TableLoader.counterBI = 145;
                TableLoader.counterBK = 0;
                TableLoader.counterBU = 0;
                TableLoader.counterAe = 0;
                TableLoader.counterAf = TableLoader.counterAg;
                applyPhaseEffects();
            }
        } else if (TableLoader.counterBK == 8) {
            if (TableLoader.counters[5] >= TableLoader.scoreStepC) {
                TableLoader.counterDm = 0;
                TableLoader.counterBK = 0;
                GameBase.playSound(961);
                TableLoader.counterBz = 1;
                TableLoader.counterBH = 157;
                TableLoader.counterBI = 145;
                TableLoader.counterBK = 0;
                TableLoader.counterBU = 0;
            }
        } else if (TableLoader.counterBK == 9) {
            if (TableLoader.counters[5] >= TableLoader.scoreStepC) {
                TableLoader.counterDm = 0;
                TableLoader.counterBK = 0;
                GameBase.playSound(961);
                TableLoader.counterBz = 1;
                TableLoader.counterBH = 157;
                TableLoader.counterBI = 145;
                TableLoader.counterBK = 0;
                TableLoader.counterBU = 0;
            }
        }

        // An average score of 5 or less triggers this branch and its sound every frame it holds.
        if (TableLoader.counterDl <= 5) {
            TableLoader.counterBk = 737;
            TableLoader.counterBm = 1;
            TableLoader.counterBl = 0;
            TableLoader.counterDm = 7;
            GameBase.playSound(959);
        }
        if (TableLoader.counterBU == 255) {
            TableLoader.counterBz = 1;
        }
        if (TableLoader.counterBU == 247) {
            TableLoader.counterBz = 1;
        }
        if (TableLoader.counterBK == 7) {
            TableLoader.counterBz = 0;
        }
        // Runs after every step above so the clamp sees all of this frame's changes.
        clampStats();

        // Starts the routine with counterT = 9 only at multiples of 20 of tableCO[2], while idle,
        // and when counterQ is still 0; counterQ = 1 then blocks any repeat.
        if (TableLoader.counterBK == 0 && TableLoader.tableCO[2] % 20 == 0 && TableLoader.counterQ == 0 && TableLoader.counterT != 0 && TableLoader.counterT != 1 && TableLoader.counterT != 2) {
            TableLoader.counterQ = 1;
            TableLoader.counterT = 9;
            // One in three picks counterV from 6 to 24, otherwise from 0 to 6, if between includes
            // both ends.
            if (RandomSource.between(0, 2) == 0) {
                TableLoader.counterV = RandomSource.between(6, 24);
            } else {
                TableLoader.counterV = RandomSource.between(0, 6);
            }
            TableLoader.rowCountK = 0;
        }
    }
}
