final class GameFrame extends GameBase {
    private static int lastSlot = -1;

    final void updateGame() {
        // A change of counterAG spends this whole frame on clearing layer 0 and drawing one
        // anchored image, then returns. Counters, state logic and drawing for the new value start
        // on the next frame. Because lastSlot starts at -1, the first call always takes this path,
        // as long as counterAG is never -1.
        if (lastSlot != TableLoader.counterAG) {
            lastSlot = TableLoader.counterAG;
            RandomSource.setLayer(0);
            RandomSource.clearLayer(0);
            RandomSource.drawImageAnchored(TableLoader.counterAm, TableLoader.counterAn, 878, 3);
            return;
        }
        computeScreenBounds();
        // frameCounter is pre-incremented exactly once per updated frame, and every cycle below is
        // taken from that same new value, so the cycles stay in step. For example, 29 becomes 30,
        // which gives Ao 0, Ap 3, Aq 0, Ar 6, As 0, At 12, flagA 0, flagB 0 and flagC 0. Moving
        // the increment below any of these lines would leave that line one frame out of phase with
        // the rest. If the int counter ever wraps, Java's % gives negative remainders, so a test
        // such as counterAt == 1 stops matching.
        TableLoader.counterAo = ++RandomSource.frameCounter % 5;
        TableLoader.counterAp = RandomSource.frameCounter % 9;
        TableLoader.counterAq = RandomSource.frameCounter % 10;
        TableLoader.counterAr = RandomSource.frameCounter % 12;
        TableLoader.counterAs = RandomSource.frameCounter % 15;
        TableLoader.counterAt = RandomSource.frameCounter % 18;
        RandomSource.flagA = RandomSource.frameCounter % 2;
        RandomSource.flagB = RandomSource.frameCounter % 3;
        RandomSource.flagC = RandomSource.frameCounter % 6;
        // rollDigits must run before the three copies below, because they read tableCO after it
        // has been updated this frame. The copies are taken from indices 2, 1 and 0 in that order.
        RandomSource.rollDigits(TableLoader.tableCO);
        TableLoader.counterDB = TableLoader.tableCO[2];
        TableLoader.counterDE = TableLoader.tableCO[1];
        TableLoader.counterDH = TableLoader.tableCO[0];
        // counterDC, counterDF and counterDI act as edge flags. Each is 1 only on the frame its
        // copied digit changed, and 0 on every other frame. Many accumulators below add counterDC
        // rather than 1, so they advance once per change of tableCO[2] instead of once per frame.
        // The stored copies counterDA, counterDD and counterDG must be written only here, or the
        // edge would be missed or fire twice.
        if (TableLoader.counterDA == TableLoader.counterDB) {
            TableLoader.counterDC = 0;
        } else {
            TableLoader.counterDA = TableLoader.counterDB;
            TableLoader.counterDC = 1;
        }
        if (TableLoader.counterDD == TableLoader.counterDE) {
            TableLoader.counterDF = 0;
        } else {
            TableLoader.counterDD = TableLoader.counterDE;
            TableLoader.counterDF = 1;
        }
        if (TableLoader.counterDG == TableLoader.counterDH) {
            TableLoader.counterDI = 0;
        } else {
            TableLoader.counterDG = TableLoader.counterDH;
            TableLoader.counterDI = 1;
        }
        if (TableLoader.bufferFm[TableLoader.stage] != 1) {
            GameFrame frame = this;
            // Stage progression only runs when every condition here holds: the current stage is
            // not yet marked done (bufferFm 0), phase is not 0, 1 or 3, counterBK is 4, the mode
            // is 2, and counterBU is at most 240 so it can index bufferDw. Each case below needs a
            // specific bufferDw value at counterBU and a minimum counterBX.
            if (TableLoader.bufferFm[TableLoader.stage] == 0 && TableLoader.phase != 0 && TableLoader.phase != 3 && TableLoader.phase != 1 && TableLoader.counterBK == 4 && TableLoader.counterAG == 2 && TableLoader.counterBU <= 240) {
                switch (TableLoader.stage) {
                    case 4:
                        if (TableLoader.bufferDw[TableLoader.counterBU] == 1 && TableLoader.counterBX >= 35) {
                            TableLoader.hitFlag = 0;
                            TableLoader.tableDd[2] = 1;
                            TableLoader.lastStage = TableLoader.stage;
                            // The stage is marked done before stage is incremented, so the flag
                            // lands on the stage just finished. lastStage keeps that stage for the
                            // message built later when phase is 1. Reordering these lines would
                            // mark the wrong stage.
                            TableLoader.bufferFm[TableLoader.stage] = 1;
                            TableLoader.stage++;
                            TableLoader.phase = 1;
                            TableLoader.menuState = 2;
                        }
                        break;
                    case 5:
                        if (TableLoader.bufferDw[TableLoader.counterBU] == 36 && TableLoader.counterBX >= 40) {
                            TableLoader.hitFlag = 0;
                            // Each stage sets its own tableDd entry to 50 here, and stages 5 to 8
                            // also set the next entry to 1. The sequence is [2], then [0], then
                            // [5], then [1], then [4]. Changing one stage means keeping its
                            // neighbours in the chain consistent.
                            TableLoader.tableDd[2] = 50;
                            TableLoader.lastStage = TableLoader.stage;
                            TableLoader.bufferFm[TableLoader.stage] = 1;
                            TableLoader.stage++;
                            TableLoader.phase = 1;
                            TableLoader.menuState = 2;
                            TableLoader.tableDd[0] = 1;
                        }
                        break;
                    case 6:
                        if (TableLoader.bufferDw[TableLoader.counterBU] == 0 && TableLoader.counterBX >= 40) {
                            TableLoader.hitFlag = 0;
                            TableLoader.tableDd[0] = 50;
                            TableLoader.lastStage = TableLoader.stage;
                            TableLoader.bufferFm[TableLoader.stage] = 1;
                            TableLoader.stage++;
                            TableLoader.phase = 1;
                            TableLoader.menuState = 2;
                            TableLoader.tableDd[5] = 1;
                            resolveLabel();
                        }
                        break;
                    case 7:
                        if (TableLoader.bufferDw[TableLoader.counterBU] == 31 && TableLoader.counterBX >= 40) {
                            TableLoader.hitFlag = 0;
                            TableLoader.tableDd[5] = 50;
                            TableLoader.lastStage = TableLoader.stage;
                            TableLoader.bufferFm[TableLoader.stage] = 1;
                            TableLoader.stage++;
                            TableLoader.phase = 1;
                            TableLoader.menuState = 2;
                            TableLoader.tableDd[1] = 1;
                            resolveLabel();
                        }
                        break;
                    case 8:
                        if (TableLoader.bufferDw[TableLoader.counterBU] == 19 && TableLoader.counterBX >= 40) {
                            TableLoader.hitFlag = 0;
                            TableLoader.tableDd[1] = 50;
                            TableLoader.lastStage = TableLoader.stage;
                            TableLoader.bufferFm[TableLoader.stage] = 1;
                            TableLoader.stage++;
                            TableLoader.phase = 1;
                            TableLoader.menuState = 2;
                            TableLoader.tableDd[4] = 1;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (TableLoader.phase != 0 && TableLoader.phase != 3 && TableLoader.phase != 1 && TableLoader.counterDm == 0) {
                if (TableLoader.counterX == 0) {
                    // counterX climbs one step at a time. Step n is taken only when roundCount is
                    // at least n + 1 and tableCO[2] is a multiple of 10. Because the steps are
                    // chained with else-if, at most one step is taken per frame. For example, with
                    // roundCount 3 and counterX 0, three separate qualifying frames are needed to
                    // reach 3. From 4 upward nothing advances.
                    if (TableLoader.roundCount >= 1 && TableLoader.tableCO[2] % 10 == 0) {
                        TableLoader.phase = 2;
                        TableLoader.counterX++;
                        GameBase.playSound(967);
                    }
                } else if (TableLoader.counterX == 1) {
                    if (TableLoader.roundCount >= 2 && TableLoader.tableCO[2] % 10 == 0) {
                        TableLoader.phase = 2;
                        TableLoader.counterX++;
                        GameBase.playSound(967);
                    }
                } else if (TableLoader.counterX == 2) {
                    if (TableLoader.roundCount >= 3 && TableLoader.tableCO[2] % 10 == 0) {
                        TableLoader.phase = 2;
                        TableLoader.counterX++;
                        GameBase.playSound(967);
                    }
                } else if (TableLoader.counterX == 3 && TableLoader.roundCount >= 4 && TableLoader.tableCO[2] % 10 == 0) {
                    TableLoader.phase = 2;
                    TableLoader.counterX++;
                    GameBase.playSound(967);
                }
            }
        }
        switch (TableLoader.counterAG) {
            case 0:
                GameBase.drawIntro();
                break;
            case 1:
                updateTitle();
                break;
            case 2:
                {
                    GameFrame frame = this;
                    if (TableLoader.counterDF == 1) {
                        TableLoader.counterBP++;
                    }
                    // counterBP counts changes of tableCO[1]. On the third change a new variant is
                    // chosen and the count restarts at 0.
                    if (TableLoader.counterBP >= 3) {
                        frame.chooseVariant();
                        TableLoader.counterBP = 0;
                    }
                    switch (TableLoader.counterDm) {
                        case 0:
                            GameBase.clearScreen();
                            if (TableLoader.counterDf == 0) {
                                if (TableLoader.counterBS == 0) {
                                    frame.updateFrame();
                                }
                                syncDisplayFlags();
                                GameBase.flushFrame();
                                GameBase.drawGrid();
                            }
                            if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            if (TableLoader.counterBF == -1) {
                                GameBase.drawTarget();
                            }
                            frame.drawScore();
                            if (TableLoader.counterAI > 3) {
                                GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            }
                            frame.drawSprites();
                            if (TableLoader.counterDf == 0 && TableLoader.counterDe == 0) {
                                if (TableLoader.phase != 1 && TableLoader.phase != 2 && TableLoader.phase != 5 && TableLoader.phase != 6) {
                                    if (TableLoader.counterAf == -1) {
                                        if (TableLoader.counterBf == 1) {
                                            GameBase.drawFlash();
                                        }
                                        if (TableLoader.counterBK < 6) {
                                            if (TableLoader.counterBf >= 2 && TableLoader.counterBf <= 4) {
                                                frame.applyBonusA();
                                            }
                                            if (TableLoader.menuState == 1) {
                                                GameFrame frame1 = frame;
                                                int index = 0;
                                                // Phase 0 rerolls counterV when counterAt is 1,
                                                // which happens once every 18 frames. Certain
                                                // counterBL values with counterBK 1 or 4 force it to
                                                // 6. The text id is then 169 + counterV.
                                                RandomSource.setRange(3, 20);
                                                if (TableLoader.phase == 0) {
                                                    if (TableLoader.counterAt == 1) {
                                                        TableLoader.counterV = RandomSource.nextInt(0, 6);
                                                    }
                                                    if (TableLoader.counterBL >= 5 && TableLoader.counterBL <= 8 && TableLoader.counterBL != 6 && (TableLoader.counterBK == 1 || TableLoader.counterBK == 4)) {
                                                        TableLoader.counterV = 6;
                                                    }
                                                    index = 169 + TableLoader.counterV;
                                                } else if (TableLoader.phase == 3) {
                                                    index = 133 + TableLoader.lastStage;
                                                } else if (TableLoader.phase == 4) {
                                                    // The id is based on counterX - 1, so counterX 1
                                                    // shows text 186. This branch relies on counterX
                                                    // being at least 1 whenever phase is 4.
                                                    index = 186 + TableLoader.counterX - 1;
                                                } else if (TableLoader.phase == 7) {
                                                    index = 190;
                                                } else if (TableLoader.phase == 8) {
                                                    index = 191;
                                                } else if (TableLoader.phase == 9) {
                                                    index = 192 + TableLoader.counterV;
                                                    // Phase 9 ends on its own once counterK passes
                                                    // comboLimit, which clears the menu and sets phase
                                                    // to -1.
                                                    if (TableLoader.counterK > TableLoader.comboLimit) {
                                                        TableLoader.menuState = 0;
                                                        TableLoader.phase = -1;
                                                    }
                                                }
                                                GameBase.showText(FileStorage.loadText(index));
                                            }
                                        }
                                    }
                                } else {
                                    GameBase base = frame;
                                    GameBase.prepareText();
                                    if (TableLoader.phase == 1) {
                                        // The colour rule is: above 10 uses one colour, exactly 10
                                        // another, and below 10 a third. Values from 1000 up fall
                                        // into the first group and also take the formatted text
                                        // branch below.
                                        if (TableLoader.tableFn[TableLoader.lastStage] > 10) {
                                            GameBase.setTextColor(854);
                                        } else if (TableLoader.tableFn[TableLoader.lastStage] == 10) {
                                            GameBase.setTextColor(855);
                                        } else {
                                            GameBase.setTextColor(856);
                                        }
                                        if (TableLoader.tableFn[TableLoader.lastStage] < 1000) {
                                            if (TableLoader.tableFn[TableLoader.lastStage] == 10) {
                                                if (TableLoader.hitFlag > 0) {
                                                    GameBase.appendText(857);
                                                }
                                                if (TableLoader.hitFlag == 0) {
                                                    GameBase.appendText(858);
                                                }
                                            } else if (TableLoader.tableFn[TableLoader.lastStage] < 10) {
                                                // Only the values 1, 2, 3, 4 and 9 add text. Values
                                                // 5 to 8, 0 and negatives leave the message with its
                                                // colour only.
                                                switch (TableLoader.tableFn[TableLoader.lastStage]) {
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
                                            } else if (TableLoader.tableFn[TableLoader.lastStage] == 917) {
                                                // A pending 917 is narrowed by tableCQ[1]. Values 3
                                                // to 5 give 914, 6 to 8 give 915, 9 to 11 give 916,
                                                // and anything else stays 917. resolveLabel then
                                                // runs on the narrowed value, and the result may
                                                // reach 1000 or more, which switches to the
                                                // formatted text below.
                                                if (TableLoader.tableCQ[1] >= 3 && TableLoader.tableCQ[1] <= 5) {
                                                    TableLoader.tableFn[TableLoader.lastStage] = 914;
                                                } else if (TableLoader.tableCQ[1] >= 6 && TableLoader.tableCQ[1] <= 8) {
                                                    TableLoader.tableFn[TableLoader.lastStage] = 915;
                                                } else if (TableLoader.tableCQ[1] >= 9 && TableLoader.tableCQ[1] <= 11) {
                                                    TableLoader.tableFn[TableLoader.lastStage] = 916;
                                                } else {
                                                    TableLoader.tableFn[TableLoader.lastStage] = 917;
                                                }
                                                resolveLabel();
                                                if (TableLoader.tableFn[TableLoader.lastStage] >= 1000) {
                                                    GameBase.appendText(TableLoader.labelText = RandomSource.formatText(864, TableLoader.tableFn[TableLoader.lastStage]));
                                                } else {
                                                    // Text ids for values from 900 on are offset by 318,
                                                    // so 914 maps to text 332 and 917 to 335. A value
                                                    // below 900 would land below 318, so this branch
                                                    // assumes tableFn values in the 900 range.
                                                    GameBase.appendText(318 + (TableLoader.tableFn[TableLoader.lastStage] - 900));
                                                    GameBase.appendText(" ");
                                                    GameBase.appendText(865);
                                                }
                                            } else {
                                                GameBase.appendText(318 + (TableLoader.tableFn[TableLoader.lastStage] - 900));
                                                if (TableLoader.tableFn[TableLoader.lastStage] - 900 != 0 && TableLoader.tableFn[TableLoader.lastStage] - 900 != 19
                                                        && TableLoader.tableFn[TableLoader.lastStage] - 900 != 20 && TableLoader.tableFn[TableLoader.lastStage] - 900 != 18
                                                        && TableLoader.tableFn[TableLoader.lastStage] - 900 != 47 && TableLoader.tableFn[TableLoader.lastStage] - 900 != 48
                                                        && TableLoader.tableFn[TableLoader.lastStage] - 900 != 49 && TableLoader.tableFn[TableLoader.lastStage] - 900 != 45) {
                                                    GameBase.appendText(" ");
                                                    GameBase.appendText(865);
                                                } else {
                                                    GameBase.appendText(" ");
                                                    GameBase.appendText(865);
                                                }
                                            }
                                        } else {
                                            GameBase.appendText(TableLoader.labelText = RandomSource.formatText(864, TableLoader.tableFn[TableLoader.lastStage]));
                                        }
                                    } else if (TableLoader.phase == 2) {
                                        GameBase.setTextColor(869);
                                        GameBase.appendText(177 + TableLoader.counterX - 1);
                                    } else if (TableLoader.phase == 5) {
                                        GameBase.setTextColor(869);
                                        GameBase.appendText(181);
                                    } else if (TableLoader.phase == 6) {
                                        GameBase.setTextColor(869);
                                        GameBase.appendText(182);
                                    }
                                    base.showMessage(RandomSource.messageBuilder.toString(), null, -1);
                                    // A message shown while phase is 1, 2, 5 or 6 sets the footer
                                    // labels. They are reset at the end of this frame.
                                    TableLoader.tableFC = 758;
                                    TableLoader.tableFD = -1;
                                }
                            }
                            // After phase 3 runs out, stages from 10 on go to phase 9 with a wider
                            // counterV draw and reset counterK. Earlier stages return to phase 0.
                            if (TableLoader.phase == 3 && TableLoader.counterK > TableLoader.comboLimit) {
                                if (TableLoader.stage >= 10) {
                                    TableLoader.menuState = 1;
                                    TableLoader.phase = 9;
                                    if (RandomSource.nextInt(0, 2) == 0) {
                                        TableLoader.counterV = RandomSource.nextInt(6, 24);
                                    } else {
                                        TableLoader.counterV = RandomSource.nextInt(0, 6);
                                    }
                                    TableLoader.counterK = 0;
                                } else {
                                    TableLoader.counterV = RandomSource.nextInt(0, 6);
                                    TableLoader.phase = 0;
                                }
                            }
                            if ((TableLoader.phase == 4 || TableLoader.phase == 7 || TableLoader.phase == 8) && TableLoader.counterK > TableLoader.comboLimit) {
                                TableLoader.phase = -1;
                                TableLoader.menuState = 0;
                            }
                            frame.updateTimers();
                            if (TableLoader.stage >= 21 && TableLoader.stage <= 26 && TableLoader.bufferFm[TableLoader.stage] == 0) {
                                frame.handleSpecialRoom();
                            }
                            if (TableLoader.counterAb >= 0) {
                                frame.updateAb();
                            }
                            if (TableLoader.counterCE < 15) {
                                frame.updateCE();
                            }
                            if (TableLoader.counterCK < 15) {
                                frame.updateCK();
                            }
                            break;
                        case 1:
                            GameBase.clearScreen();
                            if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            frame.drawScore();
                            if (TableLoader.counterAI > 3) {
                                GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            }
                            TableLoader.counterBL = 0;
                            syncDisplayFlags();
                            GameBase.flushFrame();
                            frame.drawSprites();
                            GameBase.drawWave();
                            break;
                        case 2:
                            frame.handleOpening();
                            if (TableLoader.counterL > 10) {
                                frame.showResult();
                            }
                            break;
                        case 3:
                            frame.handleClosing();
                            break;
                        case 4:
                            GameBase.clearScreen();
                            if (TableLoader.counterAu != -1) {
                                switch (TableLoader.counterAu) {
                                    case 2:
                                    case 18:
                                        // Each move is 2 pixels, and it is undone when the box
                                        // edge computed from tableFx or tableFy leaves the allowed
                                        // range. The limits are 121, or 125 for items 23 to 26, on
                                        // one side, 156 on the other, and 16 and 159 vertically.
                                        TableLoader.bufferDz[TableLoader.counterCt] -= 2;
                                        if (TableLoader.bufferDw[TableLoader.counterCt] >= 23 && TableLoader.bufferDw[TableLoader.counterCt] <= 26) {
                                            if (125 > TableLoader.bufferDz[TableLoader.counterCt] + TableLoader.tableFx[TableLoader.bufferDw[TableLoader.counterCt]]) {
                                                TableLoader.bufferDz[TableLoader.counterCt] = TableLoader.bufferDz[TableLoader.counterCt] + 2;
                                            }
                                            break;
                                        }
                                        if (121 > TableLoader.bufferDz[TableLoader.counterCt] + TableLoader.tableFx[TableLoader.bufferDw[TableLoader.counterCt]]) {
                                            TableLoader.bufferDz[TableLoader.counterCt] = TableLoader.bufferDz[TableLoader.counterCt] + 2;
                                        }
                                        break;
                                    case 4:
                                    case 16:
                                        TableLoader.bufferDy[TableLoader.counterCt] -= 2;
                                        if (16 > TableLoader.bufferDy[TableLoader.counterCt] - TableLoader.tableFy[TableLoader.bufferDw[TableLoader.counterCt]]) {
                                            TableLoader.bufferDy[TableLoader.counterCt] = TableLoader.bufferDy[TableLoader.counterCt] + 2;
                                        }
                                        break;
                                    case 6:
                                    case 17:
                                        TableLoader.bufferDy[TableLoader.counterCt] += 2;
                                        if (159 < TableLoader.bufferDy[TableLoader.counterCt] + TableLoader.tableFy[TableLoader.bufferDw[TableLoader.counterCt]]) {
                                            TableLoader.bufferDy[TableLoader.counterCt] = TableLoader.bufferDy[TableLoader.counterCt] - 2;
                                        }
                                        break;
                                    case 8:
                                    case 19:
                                        TableLoader.bufferDz[TableLoader.counterCt] += 2;
                                        if (156 < TableLoader.bufferDz[TableLoader.counterCt] + TableLoader.tableFx[TableLoader.bufferDw[TableLoader.counterCt]]) {
                                            TableLoader.bufferDz[TableLoader.counterCt] = TableLoader.bufferDz[TableLoader.counterCt] - 2;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            GameBase.drawTarget();
                            frame.drawScore();
                            if (TableLoader.counterAI > 3) {
                                GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            }
                            frame.drawSprites();
                            GameBase.drawBlink();
                            break;
                        case 5:
                            frame.handleWaiting();
                            TableLoader.counterBL = 0;
                            syncDisplayFlags();
                            GameBase.flushFrame();
                            if (TableLoader.counterL >= 1 && TableLoader.counterL <= 10) {
                                frame.showResult();
                            }
                            frame.drawSprites();
                            break;
                        case 6:
                            frame.updateFrame();
                            GameBase.flushFrame();
                            syncDisplayFlags();
                            GameBase.drawGrid();
                            GameBase.clearScreen();
                            if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            frame.drawScore();
                            frame.updateSide();
                            if (TableLoader.counterAI > 3) {
                                GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            }
                            frame.drawSprites();
                            GameBase.drawTarget();
                            break;
                        case 7:
                            GameBase.clearScreen();
                            if (TableLoader.counterAJ != 3 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            frame.drawScore();
                            GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            syncDisplayFlags();
                            GameBase.flushFrame();
                            if (TableLoader.counterBm == 1) {
                                frame.spawnBonusFlash();
                            }
                            if (TableLoader.counterBm == 2) {
                                TableLoader.counterBL = 13;
                                GameBase.drawSpecialA();
                            }
                            if (TableLoader.counterBm == 3) {
                                TableLoader.counterBL = 27;
                                GameBase.drawSpecialB();
                            }
                            frame.drawSprites();
                            break;
                        case 8:
                            if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ != 1) {
                                GameFrame frame1 = frame;
                                if (TableLoader.subState == 0) {
                                    TableLoader.counterEA += TableLoader.counterDC;
                                    TableLoader.counterDY += 3;
                                    // The speed limit grows with the score, at 15 + counterEA / 2.
                                    // For example, counterEA 10 gives a limit of 20, and counterEA
                                    // 31 gives 30. Horizontal speed is clamped both ways. Vertical
                                    // speed is clamped only from above, because it always gains 3
                                    // per frame.
                                    int index = 15 + TableLoader.counterEA / 2;
                                    if (TableLoader.counterDX > index) {
                                        TableLoader.counterDX = index;
                                    }
                                    if (TableLoader.counterDX < -index) {
                                        TableLoader.counterDX = -index;
                                    }
                                    if (TableLoader.counterDY > index) {
                                        TableLoader.counterDY = index;
                                    }
                                    // Position moves by a third of the speed, using integer
                                    // division that truncates toward zero. A speed between -2 and
                                    // 2 therefore moves nothing that frame, and the speed itself
                                    // is kept, so later gains still count.
                                    TableLoader.counterDR += TableLoader.counterDX / 3;
                                    TableLoader.counterDS += TableLoader.counterDY / 3;
                                    // Hitting either side wall at 0 or 176 clamps the position and
                                    // reverses the horizontal speed. The top edge reverses the
                                    // vertical speed in the same way.
                                    if (TableLoader.counterDR < 0) {
                                        TableLoader.counterDR = 0;
                                        TableLoader.counterDX = -TableLoader.counterDX;
                                    }
                                    if (TableLoader.counterDR > 176) {
                                        TableLoader.counterDR = 176;
                                        TableLoader.counterDX = -TableLoader.counterDX;
                                    }
                                    if (TableLoader.counterDS < 0) {
                                        TableLoader.counterDS = 0;
                                        TableLoader.counterDY = -TableLoader.counterDY;
                                    }
                                    // Reaching 150 ends the run. The position is clamped, subState
                                    // moves to 2 and delays are set. The phase 6 switch fires only
                                    // once, because tableFt[38] is cleared. The best value in
                                    // levelCountsB[1] is only ever raised.
                                    if (TableLoader.counterDS >= 150) {
                                        TableLoader.counterDS = 150;
                                        TableLoader.subState = 2;
                                        setDelays(0, 7, 39);
                                        GameBase.playSound(972);
                                        if (TableLoader.tableFt[38] != 0 && TableLoader.stage != 33 && TableLoader.counterEA > TableLoader.scoreStepC) {
                                            TableLoader.tableFt[38] = 0;
                                            TableLoader.phase = 6;
                                        }
                                        if (TableLoader.levelCountsB[1] < TableLoader.counterEA) {
                                            TableLoader.levelCountsB[1] = TableLoader.counterEA;
                                        }
                                    }
                                }
                            }
                            GameBase.drawEffects();
                            TableLoader.counterBL = 0;
                            syncDisplayFlags();
                            GameBase.flushFrame();
                            frame.drawSprites();
                            break;
                        case 9:
                            if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ == 0) {
                                GameFrame frame1 = frame;
                                if (TableLoader.subState == 0) {
                                    if (TableLoader.counterDC == 1) {
                                        TableLoader.counterBL = 0;
                                    }
                                    if (TableLoader.counterDT == 0) {
                                        // Reversing direction brakes at 3 per frame, while
                                        // continuing the same way speeds up by 1. Speed is capped
                                        // at 9 in either direction. For example, a speed of 6
                                        // after a left press goes 3, then 0, then -1, -2, and so
                                        // on down to -9.
                                        if (TableLoader.counterDQ > 0) {
                                            TableLoader.counterDQ -= 3;
                                        } else {
                                            TableLoader.counterDQ--;
                                        }
                                        if (TableLoader.counterDQ <= -9) {
                                            TableLoader.counterDQ = -9;
                                        }
                                    } else if (TableLoader.counterDT == 1) {
                                        if (TableLoader.counterDQ < 0) {
                                            TableLoader.counterDQ += 3;
                                        } else {
                                            TableLoader.counterDQ++;
                                        }
                                        if (TableLoader.counterDQ >= 9) {
                                            TableLoader.counterDQ = 9;
                                        }
                                    }
                                    // Horizontal position wraps around instead of clamping. Going
                                    // below 0 jumps to 176, and going above 176 jumps to 0.
                                    if ((TableLoader.counterDR += TableLoader.counterDQ) < 0) {
                                        TableLoader.counterDR = 176;
                                    } else if (TableLoader.counterDR > 176) {
                                        TableLoader.counterDR = 0;
                                    }
                                    for (int index = 0; index <= TableLoader.boardCols - 1; index++) {
                                        if (TableLoader.bufferEs[index] != 255) {
                                            // Fall speed grows by 3 per frame up to 18, and
                                            // position is advanced before the speed is raised. A
                                            // fresh entry starting at speed 0 therefore moves 0,
                                            // then 3, then 6, and so on.
                                            TableLoader.bufferEr[index] += TableLoader.bufferEt[index];
                                            TableLoader.bufferEt[index] += 3;
                                            if (TableLoader.bufferEt[index] >= 18) {
                                                TableLoader.bufferEt[index] = 18;
                                            }
                                            // A catch needs the entry at 145 or more and
                                            // horizontally within 7 of counterDR, with both bounds
                                            // exclusive. Type 1 adds to counterEA. Any other type
                                            // ends the run in subState 4. Either way the slot is
                                            // freed.
                                            if (TableLoader.bufferEr[index] >= 145 && TableLoader.bufferEq[index] + 8 > TableLoader.counterDR && TableLoader.bufferEq[index] - 8 < TableLoader.counterDR) {
                                                if (TableLoader.bufferEs[index] == 1) {
                                                    TableLoader.counterEA++;
                                                    TableLoader.counterEC = 0;
                                                    GameBase.playSound(962);
                                                    TableLoader.counterBL = 3;
                                                } else {
                                                    TableLoader.subState = 4;
                                                    setDelays(0, 7, 47);
                                                    GameBase.playSound(974);
                                                    if (TableLoader.tableFt[37] != 0 && TableLoader.stage != 32 && TableLoader.counterEA > TableLoader.scoreStepB) {
                                                        TableLoader.tableFt[37] = 0;
                                                        TableLoader.phase = 5;
                                                    }
                                                    if (TableLoader.levelCountsB[0] < TableLoader.counterEA) {
                                                        TableLoader.levelCountsB[0] = TableLoader.counterEA;
                                                    }
                                                    TableLoader.counterBL = 19;
                                                }
                                                TableLoader.bufferEs[index] = 255;
                                            }
                                            // Entries that fall past 160 without being caught are
                                            // freed silently, with no score and no end.
                                            if (TableLoader.bufferEr[index] >= 160) {
                                                TableLoader.bufferEs[index] = 255;
                                            }
                                        }
                                    }
                                    if (RandomSource.flagB == 1) {
                                        int index = 0;
                                        for (int index2 = 0; index2 <= TableLoader.boardCols - 1; index2++) {
                                            if (TableLoader.bufferEs[index2] == 255) {
                                                // Respawned entries start on a 10-pixel column grid,
                                                // from 0 up to 10 * 16 if nextInt excludes its upper
                                                // bound. They start slightly above the top, at 0 to
                                                // -19.
                                                TableLoader.bufferEq[index2] = RandomSource.nextInt(0, 17) * 10;
                                                TableLoader.bufferEr[index2] = -RandomSource.nextInt(0, 20);
                                                TableLoader.bufferEs[index2] = RandomSource.nextInt(0, 2);
                                                TableLoader.bufferEt[index2] = 0;
                                                TableLoader.counterCq++;
                                                // The cap is checked after each spawn, so one more
                                                // entry is spawned than the cap value. With
                                                // counterEA 23 the cap is 2, and slots are filled
                                                // for index 0, 1 and 2, which is three entries. From
                                                // counterEA 50 upward the cap is fixed at 5, so at
                                                // most six entries are spawned. Only free slots
                                                // (255) count, so the loop ends early when fewer are
                                                // free.
                                                if (TableLoader.counterEA < 50 ? index >= TableLoader.counterEA / 10 : index >= 5) {
                                                    break;
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                }
                            }
                            syncDisplayFlags();
                            GameBase.flushFrame();
                            GameBase.drawHighlight();
                            frame.drawSprites();
                            break;
                        case 10:
                            GameBase.clearScreen();
                            if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            frame.drawScore();
                            if (TableLoader.counterAI > 3) {
                                GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            }
                            GameBase.flushFrame();
                            syncDisplayFlags();
                            frame.drawSprites();
                            GameBase.drawExtras();
                            break;
                        case 12:
                            {
                                GameBase.clearScreen();
                                if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                    GameBase.drawBoard();
                                }
                                frame.drawLives();
                                if (TableLoader.counterBF == -1) {
                                    GameBase.drawTarget();
                                }
                                frame.drawScore();
                                if (TableLoader.counterAI > 3) {
                                    GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                                }
                                TableLoader.counterBL = 27;
                                syncDisplayFlags();
                                GameBase.flushFrame();
                                frame.drawSprites();
                                GameFrame frame1 = frame;
                                Object placeholder = null;
                                // A finished stage shows nothing further here. Otherwise the text
                                // joins the stage name and details with "|" separators, and only
                                // stages from 11 on get the extra line.
                                if (TableLoader.bufferFm[TableLoader.stage] == 1) {
                                    FileStorage.loadText(276 + TableLoader.counterCF);
                                    break;
                                }
                                String text = FileStorage.loadText(872);
                                String text2 = new StringBuffer().append(text).append(FileStorage.loadText(0 + TableLoader.stage)).toString();
                                String text3 = new StringBuffer().append(text2).append("|").toString();
                                String text4 = new StringBuffer().append(text3).append(FileStorage.loadText(873)).toString();
                                String text5 = new StringBuffer().append(text4).append(FileStorage.loadText(36 + TableLoader.stage)).toString();
                                String text6 = new StringBuffer().append(text5).append("|").toString();
                                if (TableLoader.stage >= 11) {
                                    text6 = new StringBuffer().append(text6).append(FileStorage.loadText(874)).toString();
                                } else {
                                    TableLoader.tableFC = -1;
                                    TableLoader.tableFD = 762;
                                }
                                GameBase.showText(text6);
                                break;
                            }
                        case 13:
                            GameBase.clearScreen();
                            if (TableLoader.counterAJ != 2 || TableLoader.counterAK == 1) {
                                GameBase.drawBoard();
                            }
                            frame.drawLives();
                            if (TableLoader.counterBF == -1) {
                                GameBase.drawTarget();
                            }
                            frame.drawScore();
                            if (TableLoader.counterAI > 3) {
                                GameBase.drawImage(919, TableLoader.counterAi, TableLoader.counterAj, 176, 202);
                            }
                            GameBase.drawBoxO();
                            TableLoader.counterBL = 27;
                            syncDisplayFlags();
                            GameBase.flushFrame();
                            frame.drawSprites();
                            break;
                        default:
                            break;
                    }
                    if (TableLoader.counterAD == 1) {
                        GameBase.drawBoxQ();
                    }
                    if (TableLoader.counterBq >= 1 && (TableLoader.counterDm == 0 || TableLoader.counterDm == 6)) {
                        frame.updateSelect();
                    }
                    if (TableLoader.counterAE == 1) {
                        GameBase.drawBoxR();
                    }
                    if (TableLoader.counterDe >= 1) {
                        frame.updateHints();
                    }
                    if (TableLoader.counterAf >= 0) {
                        frame.drawAlert();
                    }
                    if (TableLoader.counterO == 1) {
                        frame.drawMessage();
                    }
                    if (TableLoader.counterCl != 0) {
                        frame.drawBanner();
                    }
                    RandomSource.updateTable(TableLoader.tableCQ);
                    TableLoader.counterBh = TableLoader.counterBH - 4;
                    TableLoader.counterBi = TableLoader.counterBI - 35;
                    // counterDO counts counterDC ticks up to maxScore, then bumps counterDN and
                    // restarts at 0. counterDN saturates at 3. If maxScore is 0 or less, the test
                    // passes on every frame.
                    if ((TableLoader.counterDO += TableLoader.counterDC) >= TableLoader.maxScore) {
                        TableLoader.counterDN++;
                        TableLoader.counterDO = 0;
                        // counterDN never rises above 3 from here.
                        if (TableLoader.counterDN >= 3) {
                            TableLoader.counterDN = 3;
                        }
                    }
                    if (TableLoader.counterBS == 1 && RandomSource.flagA == 0 && TableLoader.counterDM >= 5 && TableLoader.counterDM <= 20) {
                        RandomSource.setColor(0);
                        // Four coordinates per step of five
                        int index = 0 + ((TableLoader.counterDM - 5) / 5 << 2);
                        RandomSource.drawLine(TableLoader.counterAi + TableLoader.packedTileData[index], TableLoader.counterAj + TableLoader.packedTileData[index + 1], TableLoader.counterAi + TableLoader.packedTileData[index + 2], TableLoader.counterAj + TableLoader.packedTileData[index + 3]);
                    }
                    if (TableLoader.counterBS >= 1) {
                        frame.updateFlash();
                    }
                    break;
                }
            case 3:
                {
                    GameFrame frame = this;
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.subState >= 10) {
                        // Leaving subState 10 takes 4 ticks of counterDC. Only the overflow is
                        // subtracted, so an extra tick carries into state 11, which needs 2 more
                        // ticks. Both tests sit in one frame, so 10 can pass to 11 and then on to
                        // the next state within a single frame if enough is carried. The same
                        // two-stage countdown is repeated in cases 4 to 7, each with its own
                        // target state.
                        if (TableLoader.subState == 10 && (TableLoader.counterCR += TableLoader.counterDC) >= 4) {
                            TableLoader.counterDM = 1;
                            TableLoader.subState = 11;
                            TableLoader.counterCR -= 4;
                        }
                        if (TableLoader.subState == 11 && (TableLoader.counterCR += TableLoader.counterDC) >= 2) {
                            TableLoader.subState = 0;
                            TableLoader.counterCR = 0;
                            TableLoader.counterDJ = 0;
                        }
                    }
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ == 0 && TableLoader.subState == 1) {
                        GameFrame frame1 = frame;
                        TableLoader.counterEc++;
                        switch (TableLoader.counterDT) {
                            case 0:
                                TableLoader.counterDR += 3;
                                // Moving right, a decision is made at tick 11. With a 50% chance
                                // the move turns (counterEw 3), and it always turns when counterDR
                                // + 15 would reach 146 or more. At tick 13, counterEc restarts at
                                // 0. Only a pending turn switches counterDT to 2.
                                if (TableLoader.counterEc == 11) {
                                    if ((TableLoader.counterEx = RandomSource.nextInt(0, 2)) == 0) {
                                        TableLoader.counterEw = 3;
                                    } else {
                                        TableLoader.counterEw = 255;
                                    }
                                    if (TableLoader.counterDR + 15 >= 146) {
                                        TableLoader.counterEw = 3;
                                    }
                                    break;
                                }
                                if (TableLoader.counterEc >= 13) {
                                    if (TableLoader.counterEw != 3) {
                                        TableLoader.counterEc = 0;
                                        break;
                                    }
                                    TableLoader.counterEc = 0;
                                    TableLoader.counterDT = 2;
                                }
                                break;
                            case 1:
                                TableLoader.counterDR -= 3;
                                if (TableLoader.counterEc == 11) {
                                    if ((TableLoader.counterEx = RandomSource.nextInt(0, 2)) == 0) {
                                        TableLoader.counterEw = 2;
                                    } else {
                                        TableLoader.counterEw = 255;
                                    }
                                    // This mirrors the rightward case. The left limit forces a
                                    // turn when counterDR - 15 is 29 or less, and counterEw 2
                                    // marks the turn.
                                    if (TableLoader.counterDR - 15 <= 29) {
                                        TableLoader.counterEw = 2;
                                    }
                                    break;
                                }
                                if (TableLoader.counterEc >= 13) {
                                    if (TableLoader.counterEw == 2) {
                                        TableLoader.counterEc = 0;
                                        TableLoader.counterDT = 2;
                                    } else {
                                        TableLoader.counterEc = 0;
                                    }
                                }
                                break;
                            case 2:
                                TableLoader.counterDS += 3;
                                if (TableLoader.counterEc == 4) {
                                    // Moving down, a roll of 0 or 1 picks the next horizontal
                                    // direction, and a roll of 2 or more keeps going down. The
                                    // edge limits 29 and 146 override the roll, so movement always
                                    // heads back inward. At tick 6 the chosen direction is
                                    // applied, unless the roll was 2 or more.
                                    if ((TableLoader.counterEx = RandomSource.nextInt(0, 3)) <= 1) {
                                        TableLoader.counterEw = TableLoader.counterEx;
                                        if (TableLoader.counterDR <= 29) {
                                            TableLoader.counterEw = 0;
                                            TableLoader.counterEx = 0;
                                        }
                                        if (TableLoader.counterDR >= 146) {
                                            TableLoader.counterEw = 1;
                                            TableLoader.counterEx = 1;
                                        }
                                        break;
                                    }
                                    TableLoader.counterEw = 255;
                                    break;
                                }
                                if (TableLoader.counterEc >= 6) {
                                    TableLoader.counterEc = 0;
                                    if (TableLoader.counterEx >= 2) {
                                        TableLoader.counterEc = 0;
                                        break;
                                    }
                                    TableLoader.counterEc = 0;
                                    TableLoader.counterDT = TableLoader.counterEx;
                                }
                                break;
                            default:
                                break;
                        }
                        if (TableLoader.counterDS >= 143) {
                            TableLoader.subState = 2;
                            // The landing column is (counterDR - 29) / 39. For example, counterDR
                            // 107 gives column 2, and 29 to 67 gives column 0. A match with
                            // counterEb scores, and any other column fails.
                            if (TableLoader.counterEb == (TableLoader.counterDR - 29) / 39) {
                                TableLoader.counterEV = 13;
                                if (TableLoader.counterDJ == 0) {
                                    frame1.accumulateScore();
                                }
                                setDelays(0, 0, 2);
                                TableLoader.counterBL = 13;
                                GameBase.playSound(982);
                            } else {
                                TableLoader.counterEV = 14;
                                setDelays(0, 0, 5);
                                TableLoader.counterBL = 19;
                                GameBase.playSound(983);
                            }
                        }
                        switch (TableLoader.counterDT) {
                            case 0:
                                TableLoader.shortTableEn[TableLoader.counterEd] = (short) TableLoader.counterDR;
                                TableLoader.shortTableEo[TableLoader.counterEd] = (short) TableLoader.counterDS;
                                if (TableLoader.counterEw == 255) {
                                    // With no turn pending, the frame alternates between 3 and 5
                                    // using flagB, which cycles 0, 1, 2 with the frame counter.
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (RandomSource.flagB + 3);
                                    break;
                                }
                                // Frame 11 or 12 of a pending turn picks the turn frames 18 or 19.
                                // Ticks 0 and 1 with counterEw 0 pick 8 or 9. At tick 1 the turn
                                // is finished by resetting counterEw to 255.
                                if (TableLoader.counterEc != 11 && TableLoader.counterEc != 12) {
                                    if (TableLoader.counterEc != 0 && TableLoader.counterEc != 1 || TableLoader.counterEw != 0) {
                                        break;
                                    }
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (8 + TableLoader.counterEc);
                                    if (TableLoader.counterEc == 1) {
                                        TableLoader.counterEw = 255;
                                    }
                                    break;
                                }
                                if (TableLoader.counterEw == 3) {
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (18 + (TableLoader.counterEc - 11));
                                }
                                break;
                            case 1:
                                TableLoader.shortTableEn[TableLoader.counterEd] = (short) TableLoader.counterDR;
                                TableLoader.shortTableEo[TableLoader.counterEd] = (short) TableLoader.counterDS;
                                if (TableLoader.counterEw == 255) {
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (RandomSource.flagB + 3);
                                    break;
                                }
                                if (TableLoader.counterEc != 11 && TableLoader.counterEc != 12) {
                                    if (TableLoader.counterEc != 0 && TableLoader.counterEc != 1 || TableLoader.counterEw != 1) {
                                        break;
                                    }
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (12 + TableLoader.counterEc);
                                    if (TableLoader.counterEc == 1) {
                                        TableLoader.counterEw = 255;
                                    }
                                    break;
                                }
                                if (TableLoader.counterEw == 2) {
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (14 + (TableLoader.counterEc - 11));
                                }
                                break;
                            case 2:
                                TableLoader.shortTableEn[TableLoader.counterEd] = (short) TableLoader.counterDR;
                                TableLoader.shortTableEo[TableLoader.counterEd] = (short) TableLoader.counterDS;
                                if (TableLoader.counterEw == 255) {
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) RandomSource.flagB;
                                    break;
                                }
                                if ((TableLoader.counterEc == 4 || TableLoader.counterEc == 5) && TableLoader.counterEw <= 1) {
                                    // The frame number is 6 + counterEw * 4 + (counterEc - 4).
                                    // counterEw 0 gives 6 or 7, and counterEw 1 gives 10 or 11, at
                                    // counterEc 4 or 5. The guard counterEw <= 1 keeps the shift
                                    // from reaching the turn values 2 and 3, which the next check
                                    // handles.
                                    TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (6 + (TableLoader.counterEw << 2) + (TableLoader.counterEc - 4));
                                }
                                if (TableLoader.counterEc != 0 && TableLoader.counterEc != 1 || TableLoader.counterEw != 2 && TableLoader.counterEw != 3) {
                                    break;
                                }
                                // The shift binds after the subtraction, so this is 16 +
                                // (counterEw - 2) * 4 + counterEc. counterEw 2 with counterEc 0 or
                                // 1 gives 16 or 17. counterEw 3 gives 20 or 21. At counterEc 1 the
                                // turn ends and counterEw returns to 255.
                                TableLoader.byteTableEp[TableLoader.counterEd] = (byte) (16 + (TableLoader.counterEw - 2 << 2) + TableLoader.counterEc);
                                if (TableLoader.counterEc == 1) {
                                    TableLoader.counterEw = 255;
                                }
                                break;
                            default:
                                break;
                        }
                        // The trail is a ring buffer of 400 slots in shortTableEn, shortTableEo
                        // and byteTableEp. counterEd wraps to 0, so the oldest entry is
                        // overwritten.
                        if (++TableLoader.counterEd >= 400) {
                            TableLoader.counterEd = 0;
                        }
                    }
                    GameBase.drawBarF();
                    GameBase.drawBarI();
                    GameBase.drawBarH();
                    GameBase.drawBarG();
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ != 1) {
                        if (TableLoader.subState == 1) {
                            if ((TableLoader.counterBa += TableLoader.counterDC) > 2) {
                                TableLoader.counterBa = 0;
                                TableLoader.counterEV = RandomSource.nextInt(8, 13);
                            }
                        } else if (TableLoader.subState == 3) {
                            TableLoader.counterEV = 15;
                        }
                    }
                    GameBase.flushFrame();
                    syncDisplayFlags();
                    frame.drawSprites();
                    if (TableLoader.subState == 4) {
                        TableLoader.tableFC = 757;
                    }
                    if (TableLoader.subState == 0) {
                        TableLoader.tableFC = 765;
                    }
                    TableLoader.tableFD = -1;
                    if (TableLoader.subState != 10 && TableLoader.subState != 11) {
                        TableLoader.tableFD = 760;
                    }
                    break;
                }
            case 4:
                {
                    GameFrame frame = this;
                    RandomSource.setLayer(0);
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ != 1) {
                        switch (TableLoader.subState) {
                            case 0:
                                frame.updateTimerState();
                                break;
                            case 1:
                                frame.updateCellStates();
                                break;
                            case 2:
                                frame.updateCellStates();
                                frame.updateTimerState();
                                if ((TableLoader.counterBa += TableLoader.counterDC) > 2) {
                                    TableLoader.counterBa = 0;
                                    TableLoader.counterEV = RandomSource.nextInt(5, 11);
                                }
                                break;
                            case 5:
                                frame.updateCellStates();
                                break;
                            default:
                                break;
                        }
                    }
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63) {
                        GameBase.drawOverlayJ();
                        GameFrame frame1 = frame;
                        if (TableLoader.subState == 10) {
                            GameBase.drawHeader();
                            if ((TableLoader.counterCR += TableLoader.counterDC) >= 4) {
                                TableLoader.counterDM = 1;
                                TableLoader.subState = 11;
                                TableLoader.counterCR -= 4;
                            }
                        }
                        if (TableLoader.subState == 11 && (TableLoader.counterCR += TableLoader.counterDC) >= 2) {
                            TableLoader.subState = 5;
                            TableLoader.counterCR = 0;
                            TableLoader.counterDJ = 0;
                            // Leaving the countdown clears all 20 entries of tableEj before play
                            // resumes in subState 5.
                            for (int index = 0; index <= 19; index++) {
                                TableLoader.tableEj[index] = 0;
                            }
                        }
                    }
                    GameBase.flushFrame();
                    syncDisplayFlags();
                    frame.drawSprites();
                    if (TableLoader.subState == 0 || TableLoader.subState == 4) {
                        TableLoader.tableFC = 757;
                    }
                    if (TableLoader.subState == 2) {
                        TableLoader.tableFC = 765;
                    }
                    TableLoader.tableFD = -1;
                    if (TableLoader.subState != 10 && TableLoader.subState != 11) {
                        TableLoader.tableFD = 760;
                    }
                    break;
                }
            case 5:
                {
                    GameFrame frame = this;
                    GameBase.drawOverlayK();
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ != 1) {
                        switch (TableLoader.subState) {
                            case 1:
                                {
                                    // counterEz becomes 0 when counterEA reaches the next
                                    // threshold tableEL[counterEy + 1]. It then counts spawns, and
                                    // after four it returns to -1 and counterEy advances a level.
                                    // counterEy below 24 keeps the + 1 index in range.
                                    if (TableLoader.counterEy < 24 && TableLoader.counterEz == -1 && TableLoader.counterEA >= TableLoader.tableEL[TableLoader.counterEy + 1]) {
                                        TableLoader.counterEz = 0;
                                    }
                                    // Hazards move left by their own speed in tableEh. One that
                                    // passes -20 frees its slot.
                                    for (int index = 0; index <= 19; index++) {
                                        if (TableLoader.tableEi[index] != 255) {
                                            TableLoader.tableEg[index] -= TableLoader.tableEh[index];
                                            if (TableLoader.tableEg[index] <= -20) {
                                                TableLoader.tableEi[index] = 255;
                                            }
                                        }
                                    }
                                    GameFrame frame1 = frame;
                                    for (int index = 0; index <= 19; index++) {
                                        // A value of 300 in tableEj marks an entry already
                                        // collected at the jump check below, and this loop skips
                                        // it. Such an entry is never retired here.
                                        if (TableLoader.tableEl[index] != 255 && TableLoader.tableEj[index] < 300) {
                                            // Entries move left by the speed for the current
                                            // level. One that passes -40 is retired. If it was
                                            // type 1, the run ends, and the score is added only
                                            // when counterDJ is 0.
                                            TableLoader.tableEj[index] -= TableLoader.tableEI[TableLoader.counterEy];
                                            if (TableLoader.tableEj[index] <= -40) {
                                                if (TableLoader.tableEm[index] == 1) {
                                                    TableLoader.counterBL = 19;
                                                    TableLoader.subState = 3;
                                                    if (TableLoader.counterDJ == 0) {
                                                        frame1.accumulateScore();
                                                    }
                                                    setDelays(0, 2, 20);
                                                    GameBase.playSound(983);
                                                    TableLoader.counterBL = 21;
                                                }
                                                TableLoader.tableEl[index] = 255;
                                            }
                                        }
                                    }
                                    // Spawning happens only on tick 1 of the counterEd cycle, and
                                    // at most one entry per tick because of the break. The cycle
                                    // length is tableEJ[counterEy], after which counterEd restarts
                                    // at 1.
                                    if (TableLoader.counterEd == 1) {
                                        for (int index = 0; index <= 19; index++) {
                                            if (TableLoader.tableEl[index] == 255) {
                                                TableLoader.tableEl[index] = RandomSource.nextInt(0, 3);
                                                TableLoader.tableEj[index] = TableLoader.tableEM[TableLoader.counterEy];
                                                TableLoader.tableEk[index] = RandomSource.nextInt(0, 4);
                                                // From level 12 on, the type is rerolled only on
                                                // even frames (flagA 0). Below level 12 it is
                                                // rerolled only while no level-up is being counted.
                                                if (TableLoader.counterEy >= 12) {
                                                    if (RandomSource.flagA == 0) {
                                                        TableLoader.tableEm[index] = RandomSource.nextInt(0, 2);
                                                    }
                                                } else if (TableLoader.counterEz == -1) {
                                                    TableLoader.tableEm[index] = RandomSource.nextInt(0, 2);
                                                } else if (++TableLoader.counterEz == 4) {
                                                    TableLoader.counterEz = -1;
                                                    TableLoader.counterEy++;
                                                }
                                                if (TableLoader.counterEy >= 1) {
                                                    // Levels 1 to 12 roll tableEK for an extra
                                                    // spawnCell. Higher levels also pre-increment
                                                    // counterEF first.
                                                    if (TableLoader.counterEy <= 12) {
                                                        if ((TableLoader.counterEx = RandomSource.rollChance(TableLoader.tableEK[TableLoader.counterEy])) == 1) {
                                                            spawnCell();
                                                        }
                                                        break;
                                                    }
                                                    if (++TableLoader.counterEF >= 1 && (TableLoader.counterEx = RandomSource.rollChance(TableLoader.tableEK[TableLoader.counterEy])) == 1) {
                                                        spawnCell();
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (TableLoader.counterEd >= TableLoader.tableEJ[TableLoader.counterEy]) {
                                        TableLoader.counterEd = 0;
                                    }
                                    TableLoader.counterEd++;
                                    GameFrame frame2 = frame;
                                    if (TableLoader.counterDT == 2 && TableLoader.counterEc == 2) {
                                        for (int index = 0; index <= 19; index++) {
                                            // The jump check runs only on tick 2 of the downward
                                            // state. The hit window is ±23 inclusive around
                                            // counterDR. The first match decides, and type 1 is
                                            // collected rather than ending the run.
                                            if (TableLoader.tableEl[index] != 255 && TableLoader.tableEj[index] - 23 <= TableLoader.counterDR && TableLoader.tableEj[index] + 23 >= TableLoader.counterDR) {
                                                if (TableLoader.tableEm[index] == 1) {
                                                    TableLoader.counterEA++;
                                                    TableLoader.tableEj[index] = 300;
                                                    break;
                                                }
                                                TableLoader.subState = 3;
                                                TableLoader.counterEV = RandomSource.nextInt(25, 27);
                                                TableLoader.counterBL = 19;
                                                if (TableLoader.counterDJ == 0) {
                                                    frame2.accumulateScore();
                                                }
                                                setDelays(0, 2, 20);
                                                TableLoader.counterBL = 21;
                                                GameBase.playSound(983);
                                                break;
                                            }
                                        }
                                    }
                                    GameFrame frame3 = frame;
                                    // The ground hazard check applies while moving right, or on
                                    // tick 0 of the other states. Its window is narrower, at ±7
                                    // inclusive.
                                    if (TableLoader.counterDT == 0 || TableLoader.counterDT == 1 && TableLoader.counterEc == 0 || TableLoader.counterDT == 2 && TableLoader.counterEc == 0) {
                                        for (int index = 0; index <= 19; index++) {
                                            if (TableLoader.tableEi[index] != 255 && TableLoader.tableEg[index] - 7 <= TableLoader.counterDR && TableLoader.tableEg[index] + 7 >= TableLoader.counterDR) {
                                                TableLoader.counterEV = RandomSource.nextInt(27, 29);
                                                TableLoader.counterBL = 19;
                                                TableLoader.subState = 3;
                                                if (TableLoader.counterDJ == 0) {
                                                    frame3.accumulateScore();
                                                }
                                                setDelays(0, 2, 17);
                                                TableLoader.counterBL = 21;
                                                GameBase.playSound(983);
                                                break;
                                            }
                                        }
                                    }
                                    if ((TableLoader.counterBa += TableLoader.counterDC) > 2) {
                                        TableLoader.counterBa = 0;
                                        TableLoader.counterEV = RandomSource.nextInt(18, 22);
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                        switch (TableLoader.counterDT) {
                            case 0:
                                TableLoader.counterBL = 16;
                                break;
                            case 1:
                                TableLoader.counterBL = 2;
                                break;
                            case 2:
                                TableLoader.counterBL = 2;
                                break;
                            default:
                                break;
                        }
                    }
                    GameBase.drawLayer1();
                    GameBase.drawLayer2();
                    GameBase.drawLayer3();
                    GameBase.drawLayer4();
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63) {
                        if (TableLoader.subState == 10 && (TableLoader.counterCR += TableLoader.counterDC) >= 4) {
                            TableLoader.counterDM = 1;
                            TableLoader.subState = 11;
                            TableLoader.counterCR -= 4;
                        }
                        if (TableLoader.subState == 11 && (TableLoader.counterCR += TableLoader.counterDC) >= 2) {
                            TableLoader.subState = 1;
                            TableLoader.counterCR = 0;
                            TableLoader.counterDJ = 0;
                        }
                    }
                    GameBase.flushFrame();
                    syncDisplayFlags();
                    frame.drawSprites();
                    if (TableLoader.subState == 0) {
                        TableLoader.tableFC = 757;
                    }
                    TableLoader.tableFD = -1;
                    if (TableLoader.subState != 10 && TableLoader.subState != 11) {
                        TableLoader.tableFD = 760;
                    }
                    break;
                }
            case 6:
                {
                    GameBase base = this;
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ != 1) {
                        switch (TableLoader.subState) {
                            case 0:
                                switch (TableLoader.counterEV) {
                                    case 461:
                                        TableLoader.counterEf = 1;
                                        break;
                                    case 462:
                                        TableLoader.counterEf = 1;
                                        break;
                                    case 463:
                                        TableLoader.counterEf = RandomSource.flagA;
                                        TableLoader.counterDX = RandomSource.nextInt(4, 6);
                                        break;
                                    case 467:
                                        TableLoader.counterEf = RandomSource.flagA;
                                        TableLoader.counterDX = RandomSource.nextInt(4, 6);
                                        break;
                                    default:
                                        break;
                                }
                                if (TableLoader.counterDY > 30) {
                                    TableLoader.counterDY = 30;
                                }
                                if (TableLoader.counterDY < -80) {
                                    TableLoader.counterDY = -80;
                                }
                                break;
                            case 2:
                                {
                                    TableLoader.counterEf++;
                                    // counterEf cycles from 0 up to tableEP[counterEy] - 1. Cases
                                    // 4 and 5 below act only when it returns to 0.
                                    if (TableLoader.tableEP[TableLoader.counterEy] <= TableLoader.counterEf) {
                                        TableLoader.counterEf = 0;
                                    }
                                    TableLoader.counterEC += TableLoader.counterDC;
                                    GameFrame frame = (GameFrame) base;
                                    // counterED reaching 5 ends the round as failure in subState
                                    // 4. counterEE reaching 0 ends it as success in subState 3. If
                                    // both happen in one frame, the later check decides the final
                                    // subState.
                                    if (TableLoader.counterED >= 5) {
                                        TableLoader.counterED = 5;
                                        TableLoader.subState = 4;
                                        setDelays(0, 5, 29);
                                        TableLoader.counterCR = 0;
                                        TableLoader.counterEb = 2;
                                        TableLoader.counterEV = RandomSource.nextInt(37, 41);
                                        TableLoader.counterBL = 19;
                                        GameBase.playSound(983);
                                    }
                                    if (TableLoader.counterEE <= 0) {
                                        TableLoader.counterEE = 0;
                                        TableLoader.subState = 3;
                                        setDelays(0, 4, 23);
                                        TableLoader.counterCR = 0;
                                        TableLoader.counterEb = 2;
                                        TableLoader.counterEV = RandomSource.nextInt(41, 46);
                                        TableLoader.counterBL = 13;
                                        GameBase.playSound(982);
                                    }
                                    if (TableLoader.counterDY > 30) {
                                        TableLoader.counterDY = 30;
                                    }
                                    if (TableLoader.counterDY < -80) {
                                        // Falling below -80 on counterDY also ends the round as
                                        // failure. Unlike the check above 30, this value is not
                                        // clamped here.
                                        TableLoader.subState = 4;
                                        setDelays(0, 5, 29);
                                        TableLoader.counterCR = 0;
                                        TableLoader.counterEb = 2;
                                        TableLoader.counterEV = RandomSource.nextInt(37, 41);
                                        TableLoader.counterBL = 19;
                                        GameBase.playSound(983);
                                    }
                                    if (TableLoader.counterDC == 1) {
                                        TableLoader.counterBL = 2;
                                    }
                                    break;
                                }
                            case 3:
                                TableLoader.counterDW += 2;
                                break;
                            default:
                                break;
                        }
                        if (TableLoader.subState >= 0 || TableLoader.subState <= 2) {
                            switch (TableLoader.counterDX) {
                                case 0:
                                    TableLoader.counterDV = 73;
                                    TableLoader.counterDW = 145;
                                    TableLoader.counterEx = 0;
                                    break;
                                case 1:
                                    TableLoader.counterDV = 79;
                                    TableLoader.counterDW = 130;
                                    TableLoader.counterEx = 0;
                                    TableLoader.counterDX = TableLoader.counterEd;
                                    break;
                                case 2:
                                    TableLoader.counterDV = 84;
                                    TableLoader.counterDW = 120;
                                    TableLoader.counterEx = 0;
                                    TableLoader.counterDX = 4;
                                    TableLoader.counterEe = 7;
                                    TableLoader.counterEc = 1;
                                    // counterEb stays within 0 to 4. A step beyond either end is
                                    // clamped. Only in subStates 0 and 2 does it count against the
                                    // player by raising counterED.
                                    if (--TableLoader.counterEb < 0) {
                                        TableLoader.counterEb = 0;
                                        if (TableLoader.subState != 0 && TableLoader.subState != 2) {
                                            break;
                                        }
                                        TableLoader.counterED++;
                                    }
                                    break;
                                case 3:
                                    TableLoader.counterDV = 87;
                                    TableLoader.counterDW = 107;
                                    TableLoader.counterEx = 3;
                                    TableLoader.counterDX = 5;
                                    TableLoader.counterEe = 4;
                                    TableLoader.counterEc = 3;
                                    if (++TableLoader.counterEb > 4) {
                                        TableLoader.counterEb = 4;
                                        if (TableLoader.subState != 0 && TableLoader.subState != 2) {
                                            break;
                                        }
                                        TableLoader.counterED++;
                                    }
                                    break;
                                case 4:
                                    TableLoader.counterDV = 85;
                                    TableLoader.counterDW = 116 - RandomSource.flagA * 5;
                                    TableLoader.counterEx = 1;
                                    // The action lands only when the counterEf cycle returns to 0.
                                    // Each landing raises counterED, lowers counterDY by 5 and
                                    // uses up one counterEb. Running out sets counterDU.
                                    if (TableLoader.counterEf == 0) {
                                        TableLoader.counterEx = 2;
                                        TableLoader.counterDV = 79;
                                        TableLoader.counterEb--;
                                        TableLoader.counterED++;
                                        TableLoader.counterDY -= 5;
                                        if (TableLoader.counterEb < 0) {
                                            TableLoader.counterDU = 1;
                                            TableLoader.counterEb = 0;
                                        }
                                    }
                                    break;
                                case 5:
                                    TableLoader.counterDV = 88;
                                    TableLoader.counterDW = 95 + RandomSource.flagA * 5;
                                    TableLoader.counterEx = 3;
                                    if (TableLoader.counterEf == 0) {
                                        TableLoader.counterED++;
                                        TableLoader.counterEx = 4;
                                        TableLoader.counterDW = 90 + RandomSource.flagA * 5;
                                        TableLoader.counterEb--;
                                        TableLoader.counterDY -= 5;
                                        if (TableLoader.counterEb < 0) {
                                            TableLoader.counterDU = 1;
                                            TableLoader.counterEb = 0;
                                        }
                                    }
                                    break;
                                case 6:
                                    TableLoader.counterDV = 91;
                                    TableLoader.counterDW = 140;
                                    TableLoader.counterEx = 5;
                                    TableLoader.counterDX = 7;
                                    break;
                                case 7:
                                    TableLoader.counterDV = 87;
                                    TableLoader.counterDW = 150;
                                    TableLoader.counterEx = 5;
                                    TableLoader.counterDX = 8;
                                    break;
                                case 8:
                                    TableLoader.counterDV = 76;
                                    TableLoader.counterDW = 175;
                                    TableLoader.counterEx = 5;
                                    TableLoader.counterDX = 0;
                                    break;
                                case 9:
                                    TableLoader.counterDV = 88;
                                    TableLoader.counterDW = 120;
                                    TableLoader.counterEx = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (TableLoader.subState == 2) {
                            GameFrame frame = (GameFrame) base;
                            switch (TableLoader.counterDX) {
                                case 0:
                                    // From rest, a roll of 2 or 3 out of 0 to 3 starts moving. The
                                    // roll stays in counterEd, which case 1 of the pose switch
                                    // then copies into counterDX.
                                    if ((TableLoader.counterEd = RandomSource.nextInt(0, 4)) >= 2) {
                                        TableLoader.counterDX++;
                                    }
                                    break;
                                case 4:
                                    // A new choice is rolled every tableEO[counterEy] frames. A
                                    // roll of 1 triggers the action, and a roll of 2 flips to the
                                    // other stance through state 9, which copies counterEd into
                                    // counterDX on the next frame.
                                    if (++TableLoader.counterES >= TableLoader.tableEO[TableLoader.counterEy]) {
                                        TableLoader.counterEd = RandomSource.nextInt(0, 3);
                                        TableLoader.counterES = 0;
                                    }
                                    if (TableLoader.counterEd == 1) {
                                        GameBase.playSound(984);
                                        TableLoader.counterDX = 6;
                                        TableLoader.counterEc = 2;
                                        TableLoader.counterEe = 1;
                                        break;
                                    }
                                    if (TableLoader.counterEd == 2) {
                                        TableLoader.counterEd = 5;
                                        TableLoader.counterDX = 9;
                                    }
                                    break;
                                case 5:
                                    if (++TableLoader.counterES >= TableLoader.tableEO[TableLoader.counterEy]) {
                                        TableLoader.counterEd = RandomSource.nextInt(0, 3);
                                        TableLoader.counterES = 0;
                                    }
                                    if (TableLoader.counterEd == 1) {
                                        GameBase.playSound(984);
                                        TableLoader.counterDX = 6;
                                        TableLoader.counterEc = 2;
                                        TableLoader.counterEe = 1;
                                        break;
                                    }
                                    if (TableLoader.counterEd == 2) {
                                        TableLoader.counterEd = 4;
                                        TableLoader.counterDX = 9;
                                    }
                                    break;
                                case 9:
                                    TableLoader.counterDX = TableLoader.counterEd;
                                    break;
                                default:
                                    break;
                            }
                        }
                        TableLoader.counterBa += TableLoader.counterDC;
                        if (TableLoader.subState == 2 && TableLoader.counterBa > 2) {
                            TableLoader.counterBa = 0;
                            TableLoader.counterEV = RandomSource.nextInt(29, 37);
                        }
                    }
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63) {
                        GameFrame frame = (GameFrame) base;
                        if (TableLoader.subState == 10) {
                            GameBase.drawHeader();
                            if ((TableLoader.counterCR += TableLoader.counterDC) >= 4) {
                                TableLoader.counterDM = 1;
                                TableLoader.subState = 11;
                                TableLoader.counterCR -= 4;
                            }
                        }
                        if (TableLoader.subState == 11 && (TableLoader.counterCR += TableLoader.counterDC) >= 2) {
                            TableLoader.subState = 2;
                            TableLoader.counterCR = 0;
                            TableLoader.counterDJ = 0;
                        }
                    }
                    GameBase.drawLayer5();
                    // The sprite x adds the horizontal offset counterDY to the pose base
                    // counterDV. counterEx selects the pose image. Both are set by the switch
                    // above, so it must run first.
                    RandomSource.drawSprite(TableLoader.counterDV + TableLoader.counterAi + TableLoader.counterDY, TableLoader.counterDW + TableLoader.counterAj, TableLoader.poseImages[TableLoader.counterEx]);
                    GameBase.drawLayer6();
                    GameBase.drawLayer7();
                    GameBase.drawLayer8();
                    GameBase.drawLayer5Alt();
                    if (TableLoader.subState == 0) {
                        // These markers shake by 2 pixels on odd frames, only while counterEV is
                        // one of the matching values.
                        int index = TableLoader.counterEV != 463 && TableLoader.counterEV != 466 ? 0 : RandomSource.flagA << 1;
                        RandomSource.drawSprite(130 + TableLoader.counterAi + index, TableLoader.counterAj + 55, 538);
                        int index2 = TableLoader.counterEV != 462 && TableLoader.counterEV != 464 ? 0 : RandomSource.flagA << 1;
                        RandomSource.drawSprite(140 + TableLoader.counterAi + index2, TableLoader.counterAj + 55, 539);
                    }
                    // counterED drains by 1 every third frame, down to 0. In subState 0 it pauses
                    // while counterEV is above 466.
                    if (RandomSource.flagB == 0) {
                        if (TableLoader.subState != 0 || TableLoader.counterEV <= 466) {
                            TableLoader.counterED--;
                        }
                        if (TableLoader.counterED <= 0) {
                            TableLoader.counterED = 0;
                        }
                    }
                    GameBase.flushFrame();
                    syncDisplayFlags();
                    base.drawSprites();
                    if (TableLoader.subState == 0) {
                        TableLoader.tableFC = 757;
                        TableLoader.tableFD = 759;
                    }
                    if (TableLoader.subState > 0 && TableLoader.subState < 10) {
                        TableLoader.tableFD = 760;
                    }
                    break;
                }
            case 7:
                {
                    GameFrame frame = this;
                    GameBase.drawImage(828, TableLoader.counterAi, TableLoader.counterAj, 176, 170);
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63 && TableLoader.counterDJ != 1) {
                        switch (TableLoader.subState) {
                            case 0:
                                if (TableLoader.counterEV == 471) {
                                    // Direction counts 1 to 8 and wraps both ways. Going down from
                                    // 1 gives 8, and going up from 8 gives 1.
                                    if (--TableLoader.counterDT == 0) {
                                        TableLoader.counterDT = 8;
                                    }
                                    updatePosition();
                                }
                                if (TableLoader.counterEV == 472) {
                                    if (++TableLoader.counterDT == 9) {
                                        TableLoader.counterDT = 1;
                                    }
                                    updatePosition();
                                }
                                if (TableLoader.counterEV == 473) {
                                    // Adding or removing 4 flips to the opposite direction on the
                                    // 1 to 8 ring. For example, 2 becomes 6 and 7 becomes 3.
                                    if (TableLoader.counterDT <= 4) {
                                        TableLoader.counterDT += 4;
                                    } else {
                                        TableLoader.counterDT -= 4;
                                    }
                                    updatePosition();
                                }
                                break;
                            case 2:
                                {
                                    updatePosition();
                                    TableLoader.counterBL = 2;
                                    if (TableLoader.counterDC == 1) {
                                        spawnSprite();
                                    }
                                    GameFrame frame1 = frame;
                                    TableLoader.counterBp = 0;
                                    while (TableLoader.counterBp <= TableLoader.boardCols - 1) {
                                        if (TableLoader.bufferEs[TableLoader.counterBp] != 255) {
                                            TableLoader.bufferEv[TableLoader.counterBp] += TableLoader.counterDC;
                                            // An entry's age saturates at 15, and its speed is
                                            // then set to 7. Steering stops at that point, and
                                            // from then on the entry can leave the field.
                                            if (TableLoader.bufferEv[TableLoader.counterBp] >= 15) {
                                                TableLoader.bufferEv[TableLoader.counterBp] = 15;
                                                TableLoader.bufferEt[TableLoader.counterBp] = 7;
                                            }
                                            if (TableLoader.bufferEv[TableLoader.counterBp] != 15) {
                                                TableLoader.bufferEu[TableLoader.counterBp]++;
                                                // Every 5 frames each young entry turns one step on
                                                // the 1 to 8 ring toward the quadrant holding
                                                // (counterDR, counterDS). Values wrap between 8 and
                                                // 1. Exact alignment on an axis matches no branch,
                                                // so no turn is made.
                                                if (TableLoader.bufferEu[TableLoader.counterBp] >= 5) {
                                                    if (TableLoader.counterDS > TableLoader.bufferEr[TableLoader.counterBp] && TableLoader.counterDR > TableLoader.bufferEq[TableLoader.counterBp]) {
                                                        if (TableLoader.bufferEs[TableLoader.counterBp] != 5) {
                                                            if (TableLoader.bufferEs[TableLoader.counterBp] > 5) {
                                                                TableLoader.bufferEs[TableLoader.counterBp]--;
                                                            } else {
                                                                TableLoader.bufferEs[TableLoader.counterBp]++;
                                                            }
                                                        }
                                                    } else if (TableLoader.counterDS > TableLoader.bufferEr[TableLoader.counterBp] && TableLoader.counterDR < TableLoader.bufferEq[TableLoader.counterBp]) {
                                                        if (TableLoader.bufferEs[TableLoader.counterBp] != 7) {
                                                            if (TableLoader.bufferEs[TableLoader.counterBp] > 7) {
                                                                TableLoader.bufferEs[TableLoader.counterBp]--;
                                                            } else if (TableLoader.bufferEs[TableLoader.counterBp] < 3) {
                                                                TableLoader.bufferEs[TableLoader.counterBp]--;
                                                                if (TableLoader.bufferEs[TableLoader.counterBp] == 0) {
                                                                    TableLoader.bufferEs[TableLoader.counterBp] = 8;
                                                                }
                                                            } else {
                                                                TableLoader.bufferEs[TableLoader.counterBp]++;
                                                            }
                                                        }
                                                    } else if (TableLoader.counterDS < TableLoader.bufferEr[TableLoader.counterBp] && TableLoader.counterDR > TableLoader.bufferEq[TableLoader.counterBp]) {
                                                        if (TableLoader.bufferEs[TableLoader.counterBp] != 3) {
                                                            if (TableLoader.bufferEs[TableLoader.counterBp] < 3) {
                                                                TableLoader.bufferEs[TableLoader.counterBp]++;
                                                            } else if (TableLoader.bufferEs[TableLoader.counterBp] > 7) {
                                                                TableLoader.bufferEs[TableLoader.counterBp]++;
                                                                if (TableLoader.bufferEs[TableLoader.counterBp] == 9) {
                                                                    TableLoader.bufferEs[TableLoader.counterBp] = 0;
                                                                }
                                                            } else {
                                                                TableLoader.bufferEs[TableLoader.counterBp]--;
                                                            }
                                                        }
                                                    } else if (TableLoader.counterDS < TableLoader.bufferEr[TableLoader.counterBp] && TableLoader.counterDR < TableLoader.bufferEq[TableLoader.counterBp] && TableLoader.bufferEs[TableLoader.counterBp] != 1) {
                                                        if (TableLoader.bufferEs[TableLoader.counterBp] < 5) {
                                                            TableLoader.bufferEs[TableLoader.counterBp]--;
                                                        } else {
                                                            TableLoader.bufferEs[TableLoader.counterBp]++;
                                                            if (TableLoader.bufferEs[TableLoader.counterBp] == 9) {
                                                                TableLoader.bufferEs[TableLoader.counterBp] = 1;
                                                            }
                                                        }
                                                    }
                                                    TableLoader.bufferEu[TableLoader.counterBp] = 0;
                                                }
                                                // This is a final wrap, so the direction always
                                                // stays within 1 to 8 after steering.
                                                if (TableLoader.bufferEs[TableLoader.counterBp] >= 9) {
                                                    TableLoader.bufferEs[TableLoader.counterBp] = 1;
                                                }
                                                if (TableLoader.bufferEs[TableLoader.counterBp] <= 0) {
                                                    TableLoader.bufferEs[TableLoader.counterBp] = 8;
                                                }
                                            }
                                            // Directions 1 to 3 move up, 5 to 7 move down, 1, 7
                                            // and 8 move left, and 3 to 5 move right. Directions
                                            // 2, 4, 6 and 8 are pure axis moves, while 1, 3, 5 and
                                            // 7 are diagonals.
                                            if (TableLoader.bufferEs[TableLoader.counterBp] <= 3) {
                                                TableLoader.bufferEr[TableLoader.counterBp] -= TableLoader.bufferEt[TableLoader.counterBp];
                                            }
                                            if (TableLoader.bufferEs[TableLoader.counterBp] >= 5 && TableLoader.bufferEs[TableLoader.counterBp] < 8) {
                                                TableLoader.bufferEr[TableLoader.counterBp] += TableLoader.bufferEt[TableLoader.counterBp];
                                            }
                                            if (TableLoader.bufferEs[TableLoader.counterBp] == 1 || TableLoader.bufferEs[TableLoader.counterBp] == 8 || TableLoader.bufferEs[TableLoader.counterBp] == 7) {
                                                TableLoader.bufferEq[TableLoader.counterBp] -= TableLoader.bufferEt[TableLoader.counterBp];
                                            }
                                            if (TableLoader.bufferEs[TableLoader.counterBp] >= 3 && TableLoader.bufferEs[TableLoader.counterBp] <= 5) {
                                                TableLoader.bufferEq[TableLoader.counterBp] += TableLoader.bufferEt[TableLoader.counterBp];
                                            }
                                            // Only saturated entries are removed off-screen, using
                                            // a 15-pixel margin. Each removal spawns a replacement
                                            // and adds to counterEc, which later becomes the
                                            // score.
                                            if (TableLoader.bufferEv[TableLoader.counterBp] == 15 && (TableLoader.bufferEr[TableLoader.counterBp] < -15 || TableLoader.bufferEr[TableLoader.counterBp] > 175
                                                    || TableLoader.bufferEq[TableLoader.counterBp] < -15 || TableLoader.bufferEq[TableLoader.counterBp] > 191)) {
                                                TableLoader.bufferEs[TableLoader.counterBp] = 255;
                                                spawnSprite();
                                                TableLoader.counterEc++;
                                            }
                                        }
                                        TableLoader.counterBp++;
                                    }
                                    // Order the live entries by their vertical position
                                    for (int index = 0; index <= TableLoader.boardCols - 2; index++) {
                                        if (TableLoader.bufferEs[index] != 255) {
                                            for (int index2 = index + 1; index2 <= TableLoader.boardCols - 1; index2++) {
                                                // All six parallel arrays are swapped together so
                                                // each entry's fields stay aligned. Free slots keep
                                                // their place.
                                                if (TableLoader.bufferEs[index2] != 255 && TableLoader.bufferEr[index2] < TableLoader.bufferEr[index]) {
                                                    int temp1 = TableLoader.bufferEq[index2];
                                                    int temp2 = TableLoader.bufferEr[index2];
                                                    int temp3 = TableLoader.bufferEs[index2];
                                                    int temp4 = TableLoader.bufferEt[index2];
                                                    int temp5 = TableLoader.bufferEu[index2];
                                                    int temp6 = TableLoader.bufferEv[index2];
                                                    TableLoader.bufferEq[index2] = TableLoader.bufferEq[index];
                                                    TableLoader.bufferEr[index2] = TableLoader.bufferEr[index];
                                                    TableLoader.bufferEs[index2] = TableLoader.bufferEs[index];
                                                    TableLoader.bufferEt[index2] = TableLoader.bufferEt[index];
                                                    TableLoader.bufferEu[index2] = TableLoader.bufferEu[index];
                                                    TableLoader.bufferEv[index2] = TableLoader.bufferEv[index];
                                                    TableLoader.bufferEq[index] = temp1;
                                                    TableLoader.bufferEr[index] = temp2;
                                                    TableLoader.bufferEs[index] = temp3;
                                                    TableLoader.bufferEt[index] = temp4;
                                                    TableLoader.bufferEu[index] = temp5;
                                                    TableLoader.bufferEv[index] = temp6;
                                                }
                                            }
                                        }
                                    }
                                    GameFrame frame2 = frame;
                                    for (int index = 0; index <= TableLoader.boardCols - 1; index++) {
                                        // A hit needs the entry within ±6 horizontally and ±7
                                        // vertically, both inclusive. Every overlapping entry
                                        // repeats the same end-of-round writes, so a second hit in
                                        // one frame changes nothing further. The sound depends on
                                        // whether more than 10 were dodged.
                                        if (TableLoader.bufferEs[index] != 255 && TableLoader.bufferEq[index] - 6 <= TableLoader.counterDR && TableLoader.bufferEq[index] + 6 >= TableLoader.counterDR
                                                && TableLoader.bufferEr[index] - 7 <= TableLoader.counterDS && TableLoader.bufferEr[index] + 7 >= TableLoader.counterDS) {
                                            TableLoader.counterED = 5;
                                            TableLoader.subState = 3;
                                            if (TableLoader.counterDJ == 0) {
                                                frame2.accumulateScore();
                                            }
                                            setDelays(0, 0, 35);
                                            TableLoader.counterCR = 0;
                                            TableLoader.counterBL = 11;
                                            GameBase.playSound(TableLoader.counterEc <= 10 ? 983 : 982);
                                            TableLoader.counterEA = TableLoader.counterEc;
                                        }
                                    }
                                    if (TableLoader.counterDC == 1) {
                                        // Only frames with counterDC 1 advance counterBa and
                                        // counterEC, so the reaction roll runs at most once every
                                        // three changes.
                                        if (++TableLoader.counterBa > 2) {
                                            TableLoader.counterBa = 0;
                                            TableLoader.counterEV = RandomSource.nextInt(46, 63);
                                        }
                                        TableLoader.counterEC++;
                                    }
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    if (TableLoader.counterDf == 0 && TableLoader.counterDe != 63) {
                        if (TableLoader.subState == 10 && (TableLoader.counterCR += TableLoader.counterDC) >= 4) {
                            TableLoader.counterDM = 1;
                            TableLoader.subState = 11;
                            TableLoader.counterCR -= 4;
                        }
                        if (TableLoader.subState == 11 && (TableLoader.counterCR += TableLoader.counterDC) >= 2) {
                            TableLoader.subState = 2;
                            TableLoader.counterCR = 0;
                            TableLoader.counterDJ = 0;
                        }
                    }
                    GameBase.drawOverlayV();
                    GameBase.drawOverlayW();
                    GameBase.drawOverlayX();
                    GameBase.flushFrame();
                    syncDisplayFlags();
                    frame.drawSprites();
                    if (TableLoader.subState == 0) {
                        TableLoader.tableFC = 757;
                        TableLoader.tableFD = 760;
                    }
                    if (TableLoader.subState > 0 && TableLoader.subState < 10) {
                        TableLoader.tableFD = 759;
                    }
                    break;
                }
            case 8:
                updateCountdown();
                break;
            default:
                break;
        }
        if (TableLoader.counterDJ == 1 && TableLoader.counterAP != 1) {
            updateOverlay();
        }
        if (TableLoader.counterDe >= 1) {
            updateHints();
        }
        if (TableLoader.counterDf == 1) {
            updateDialog();
        }
        if (TableLoader.counterAf == 20) {
            drawAlert();
        }
        // Fill the borders around the play area
        RandomSource.setClip(0);
        // The four rectangles cover everything outside the play area, from counterAi to counterAk
        // and counterAj to counterAl. The clip is reset first so they are not cut by an earlier
        // clip.
        RandomSource.fillRect(0, 0, RandomSource.screenWidth, TableLoader.counterAj - 1);
        RandomSource.fillRect(0, TableLoader.counterAj, TableLoader.counterAi - 1, TableLoader.counterAl);
        RandomSource.fillRect(TableLoader.counterAk, TableLoader.counterAj, RandomSource.screenWidth, TableLoader.counterAl);
        RandomSource.fillRect(0, TableLoader.counterAl, RandomSource.screenWidth, RandomSource.screenHeight);
        RandomSource.fontColor = TableLoader.initialLevel;
        int lineHeight = RandomSource.font.height();
        // tableFC and tableFD are one-shot labels. They are drawn this frame and reset to -1, so
        // each state must set them again every frame it wants them shown.
        if (TableLoader.tableFC != -1) {
            String text = FileStorage.loadText(TableLoader.tableFC);
            int textWidth = RandomSource.font.width(text);
            RandomSource.setColor(3);
            // The background box is sized from the font height and the text width so it fits the
            // label exactly. It must be filled before the text is drawn, or it would cover the
            // text.
            RandomSource.fillRect(TableLoader.counterAi, TableLoader.counterAl - lineHeight, TableLoader.counterAi + textWidth - 1, TableLoader.counterAl - 1);
            RandomSource.font.draw(RandomSource.graphics, text, TableLoader.counterAi, TableLoader.counterAl, 36);
            TableLoader.tableFC = -1;
        }
        if (TableLoader.tableFD != -1) {
            String text = FileStorage.loadText(TableLoader.tableFD);
            // The right-hand box is one pixel wider than the text so it ends at counterAk - 1. The
            // text is anchored on that same right edge.
            int index = 1 + RandomSource.font.width(text);
            RandomSource.setColor(3);
            RandomSource.fillRect(TableLoader.counterAk - index, TableLoader.counterAl - lineHeight, TableLoader.counterAk - 1, TableLoader.counterAl - 1);
            RandomSource.font.draw(RandomSource.graphics, text, TableLoader.counterAk, TableLoader.counterAl, 40);
            TableLoader.tableFD = -1;
        }
        // -2 in counterAX requests a stop. The current track, the queue and the flag are all
        // cleared, so the start block below stays idle this frame.
        if (TableLoader.counterAX == -2) {
            MusicPlayer.stop();
            TableLoader.counterAW = -1;
            TableLoader.counterAX = -1;
            TableLoader.counterAY = false;
        }
        // Start the queued track
        if (TableLoader.counterAX != -1 && TableLoader.counterAR > 0) {
            TableLoader.counterAW = TableLoader.counterAX;
            TableLoader.counterAX = -1;
            // counterAY records whether the playing track is in the flagged set. setSoundEnabled
            // reads it to decide whether to queue that track again.
            TableLoader.counterAY = TableLoader.counterAW == 957 || TableLoader.counterAW == 958 || TableLoader.counterAW == 959 || TableLoader.counterAW == 960;
            MusicPlayer track = MusicPlayer.load(TableLoader.counterAW);
            int tempo = TableLoader.counterAY ? 200 : 1;
            MusicPlayer track1 = track;
            MusicPlayer.mode = 0;
            MusicPlayer.tempo = tempo;
            MusicPlayer.current = track1;
            MusicPlayer.play();
        }
        // play() runs on every updated frame, including frames with no new track, so the current
        // track keeps advancing.
        MusicPlayer.play();
    }

    /**
     * This only acts when the setting actually changes, so repeated calls with the same value do
     * nothing. Turning sound on stops the player in mode 2.
     */
    static void setSoundEnabled(boolean on) {
        if (SoundSettings.enabled != on) {
            SoundSettings.enabled = on;
            if (on) {
                MusicPlayer.mode = 2;
                MusicPlayer.stop();
                return;
            }
            // Queue the current track again when it was flagged
            if (TableLoader.counterAW != -1 && TableLoader.counterAY) {
                TableLoader.counterAX = TableLoader.counterAW;
            }
        }
    }
}
