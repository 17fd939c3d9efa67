final class GameFrame extends GameBase {

    /**
     * Values under 1000 go through handleCommand only in the range 11 to 944. Values of 1000 or
     * more are added straight to the score. Both paths, and the skipped values, still reach
     * advanceStage.
     */
    private void executeOpcode() {
        if (GameState.tableFn[GameState.stepIndex] < 0x3e8) {
            if (GameState.tableFn[GameState.stepIndex] > 0xa && GameState.tableFn[GameState.stepIndex] < 0x3b1) {
                GameState.counterCp = 0;
                // This is negative for values 11 to 899. Only values of 900 and above also index
                // tableFv, at offset value minus 900 (0 to 44).
                GameState.counterCr = (GameState.tableFn[GameState.stepIndex] - 900);
                if (GameState.tableFn[GameState.stepIndex] >= 900) {
                    GameState.accumulatedScore += GameState.tableFv[GameState.tableFn[GameState.stepIndex] - 900];
                }
                handleCommand();
            }
        } else {
            // The extra sound and counterBS flag fire only for step index 10, on top of the normal
            // score add.
            if (GameState.stepIndex == 0xa) {
                GameState.counterBS = 2;
                GameBase.playSound(985);
            }
            GameState.accumulatedScore += GameState.tableFn[GameState.stepIndex];
        }
        advanceStage();
    }
    // troca o valor do passo atual pelo da tabela quando ele aparece em bufferDw
    private static void resolveStepValue() {
        // Only the first matching row counts. If no row matches, the step value stays as it was.
        // After a replacement, the new value no longer compares the same way on a later call.
        for (int i = 0; i < GameState.boardRows; i++) {
            if (GameState.bufferDw[i] == GameState.tableFn[GameState.stepIndex] - 900) {
                GameState.tableFn[GameState.stepIndex] = GameState.tableFv[GameState.tableFn[GameState.stepIndex] - 900];
                return;
            }
        }
    }
    private static int computeBonus() {
        int contador = 0;
        // Any counterAG outside 3 to 7 yields a bonus of 0.
        switch (GameState.counterAG) {
            case 3:
                if (GameState.counterDM == 2) {
                    contador = GameState.counterEW * 100;
                }
                if (GameState.counterDM == 5) {
                    contador = GameState.counterEX * 100;
                }
                break;

            case 4:
                // Each of the counterEy passes adds tableFb times counterEy, so the total is
                // tableFb times counterEy squared. With counterEy = 3 that is 9 times tableFb.
                for (int i = 1; i < GameState.counterEy + 1; i++) {
                    contador += GameState.tableFb[1][GameState.counterN] * GameState.counterEy;
                }
                contador += GameState.tableFa[1][GameState.counterN] * GameState.counterEA;
                break;

            case 5:
                // Each i contributes i/5 in integer division. With counterEA = 12, i = 5 to 9 give
                // 1 each and i = 10 to 12 give 2 each, for a multiplier of 11.
                for (int i = 5; i <= GameState.counterEA; i++) {
                    contador += GameState.tableFb[2][GameState.counterN] * (i / 5);
                }
                // Rounds down to a multiple of 10 before the per-item term is added, so only the
                // stepped part is truncated.
                contador = (contador / 10) * 10;
                contador += GameState.tableFa[2][GameState.counterN] * GameState.counterEA;
                break;

            case 6:
                contador = GameState.tableFb[3][GameState.counterN];
                // Doubles once per counterEy, giving tableFb times 2 to the power counterEy. With
                // counterEy = 3 that is 8 times tableFb. Large counterEy overflows int.
                for (int i = 1; i < GameState.counterEy + 1; i++) {
                    contador *= 2;
                }
                contador += GameState.tableFa[3][GameState.counterN] * GameState.counterEy;
                break;

            case 7:
                for (int i = 10; i <= GameState.counterEA; i++) {
                    contador += GameState.tableFb[4][GameState.counterN] * (i / 10);
                }
                contador = (contador / 10) * 10;
                // The per-item term here uses counterEc, not counterEA, even though the loop above
                // counts up to counterEA.
                contador += GameState.tableFa[4][GameState.counterN] * GameState.counterEc;
                break;
        }
        return contador;
    }
    private static void resetState() {
        GameState.stage = 0;
        // Reads the previous startIndex before it is set to 10 below, so only later resets start
        // at 10.
        GameState.stepIndex = GameState.startIndex;
        GameState.speedTier = 1;
        GameState.gravityMode = 2;
        GameState.rowCountL = 0;
        GameState.counterAa = 100000;
        GameState.counterS = 0;
        GameState.startIndex = 10;
        GameState.bufferFm[GameState.stepIndex] = 1;
    }
    private static void spawnSprite() {
        // Fills only the first slot marked 255 and then returns. Nothing spawns when no slot is
        // free.
        for (int i = 0; i <= GameState.boardCols - 1; i++) {
            if (GameState.bufferEs[i] == 255) {
                GameState.bufferEs[i] = RandomSource.nextInt(0, 16);
                if (GameState.bufferEs[i] <= 4) {
                    // The random draw becomes a position in steps of 176/15. For a draw of 4: -15
                    // + 704/15 = -15 + 46 = 31.
                    GameState.bufferEq[i] = -15 + (GameState.bufferEs[i] * 176) / 15;
                    GameState.bufferEr[i] = 0;
                    // The random draw is overwritten with a direction code once the position is
                    // derived from it.
                    GameState.bufferEs[i] = 6;
                } else {
                    if (GameState.bufferEs[i] <= 9 && GameState.bufferEs[i] >= 5) {
                        GameState.bufferEq[i] = -15 + (GameState.bufferEs[i] * 176) / 15;
                        GameState.bufferEr[i] = 175;
                        GameState.bufferEs[i] = 2;
                    } else {
                        if (GameState.bufferEs[i] <= 12 && GameState.bufferEs[i] >= 10) {
                            GameState.bufferEq[i] = -5;
                            GameState.bufferEr[i] = 0 + (GameState.bufferEs[i] * 176) / 15;
                            GameState.bufferEs[i] = 4;
                        } else {
                            GameState.bufferEq[i] = 181;
                            GameState.bufferEr[i] = 0 + (GameState.bufferEs[i] * 176) / 15;
                            GameState.bufferEs[i] = 8;
                        }
                    }
                }
                GameState.bufferEu[i] = 0;
                // Speed and the two counters are set only for the slot that was just filled.
                GameState.bufferEt[i] = RandomSource.nextInt(2, 5);
                GameState.bufferEv[i] = 0;
                return;
            }
        }
    }
    private void updateCountdown() {
        BitmapFont jogoPlayer1__theePieces = RandomSource.font;
        int gravidade1 = jogoPlayer1__theePieces.getHeight();
        // A value of -1 means not yet set up. Text wrapping and the scroll sizes are computed
        // once, then counterBe starts at 0.
        if (GameState.counterBe == 0xffffffff) {
            GameState.counterBe = 0x00000000;
            GameState.counterBj = 0x00000000;
            // quebra o texto em linhas uma única vez
            spriteCount = GameBase.wrapText(spriteImage = FileStorage.loadResource(0x2e0), jogoPlayer1__theePieces, 123, GameBase.spriteData, 1);
            // The scroll starts four lines below the top. With a font height of 10 and 5 wrapped
            // lines, counterBb = 50 and counterBc starts at 40.
            GameState.counterBd = ((gravidade1 * 4));
            GameState.counterBc = GameState.counterBd;
            GameState.counterBb = (spriteCount * gravidade1);
        }
        if (GameState.counterAu == 0x14 || GameState.counterAu == 0x05 || GameState.counterAu == 0x13) {
            // These three counterAu values scroll 4 extra units per frame on top of the steady 1.
            GameState.counterBc -= 0x4;
        }
        int porcentagem;
        // Progress is the scrolled distance over the text height. In the example above it reaches
        // 100 when counterBc hits -50. That frame leaves before drawing anything.
        if ((porcentagem = ((-GameState.counterBc * 100) / GameState.counterBb)) >= 100) {
            GameState.counterBe += 1;
            GameState.counterDM = 0;
            GameState.counterAC = 0;
            GameFrame.snapshotStartStat();
            resetGameState();
            GameState.counterAG = 2;
            RandomSource.playTrack(GameState.tableCP);
            GameState.counterBS = 1;
            GameBase.restartLevel();
            return;
        }
        RandomSource.fillScreen(0x00000000);
        RandomSource.setClip(0x00000000, 0x00000011);
        int bloco = (GameState.counterAj) + 130 + GameState.counterBc;
        for (int i = 0; i < (spriteCount); i += 1) {
            RandomSource.drawImage(0x00000000, (GameState.counterAj + 130), RandomSource.screenWidth, GameState.counterBd);
            short ry0 = GameBase.spriteData[0 + 3 * (i)];
            int hBloco = (GameBase.spriteData[1 + 3 * (i)] - ry0);
            short rx0 = GameBase.spriteData[2 + 3 * (i)];
            jogoPlayer1__theePieces.drawSubstring(spriteImage, GameState.counterAm - rx0 / 2, ((((((bloco)))))), ry0, hBloco);
            bloco += gravidade1;
        }
        GameState.counterBc -= 1;
        RandomSource.setPaint(3);
        int linha = (GameState.counterAj) + 130 + 1;
        RandomSource.drawLine(GameState.counterAi, linha, GameState.counterAk, linha + 2);
        RandomSource.drawLine(GameState.counterAi, linha + 5, GameState.counterAk, linha + 6);
        linha += GameState.counterBd - 3;
        RandomSource.drawLine(GameState.counterAi, linha - 2, GameState.counterAk, linha);
        RandomSource.drawLine(GameState.counterAi, linha - 6, GameState.counterAk, linha - 5);
        RandomSource.drawSprite(GameState.counterAi, GameState.counterAj + 25, 0x0373 + GameState.counterBj);
        // Each stage moves on once progress passes its threshold (0, 10, 30, 60, 80). counterBj
        // picks the offset added to the sprite drawn above.
        if (GameState.counterBe == 0) {
            if (porcentagem > 0) {
                GameState.counterBe += 1;
                GameState.counterBj = 1;
            }
        } else if (GameState.counterBe == 1) {
            if (porcentagem > 10) {
                GameState.counterBe += 1;
                GameState.counterBj = 0;
            }
        } else if (GameState.counterBe == 2) {
            if (porcentagem > 12)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj, 0x038c);
            if (porcentagem > 14)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj, 0x038b);
            if (porcentagem > 16)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj, 0x038d);
            if (porcentagem > 18)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj, 0x038e);
            if (porcentagem > 20 && RandomSource.phaseValue > 3)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj, 0x038f);
            if (porcentagem > 30) {
                GameState.counterBe += 1;
                GameState.counterBj = 2;
            }
        } else if (GameState.counterBe == 3) {
            RandomSource.drawSprite(GameState.counterAi, GameState.counterAj, (RandomSource.phaseValue) == 1 ? 0x0391 : 0x0390);
            if (porcentagem > 60) {
                GameState.counterBe += 1;
                GameState.counterBj = 3;
            }
        } else if (GameState.counterBe == 4) {
            if (RandomSource.phaseValue < 2)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj + (RandomSource.phaseValue), 0x0392);
            if (GameState.counterAp < 5)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj + (RandomSource.phaseNext), 0x0393);
            if (GameState.counterAp < 5)
                RandomSource.drawSprite(GameState.counterAi, GameState.counterAj + (RandomSource.phaseNext), 0x0394);
            if (porcentagem > 80) {
                GameState.counterBe += 1;
                GameState.counterBj = 4;
            }
        } else {
            RandomSource.drawSprite(GameState.counterAi, GameState.counterAj + (RandomSource.phaseNext), (0x0395 + (RandomSource.phaseNext)));
        }
        GameState.lastLevelC = -1;
        GameState.lastLevelD = 0x02f7;
    }
}
