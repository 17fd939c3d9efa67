import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The superclass GameFrame needs: sound queue, message text and boxes, the item list and the
 * pet's target and action bookkeeping. All state lives in TableLoader; the few fields here are
 * the UI state GameFrame reads as GameBase.x.
 */
abstract class GameBase {

    /**
     * Line triples (start, end, width) of the story text, filled by wrapText in updateStoryScroll,
     * and of the viewer's text (showMessage(int) and GameFrame.drawPager wrap it alike).
     */
    static short[] wrappedLines = new short[3 * 128];
    /** Page of the text viewer, moved by GameFrame's input and wrapped within 0..cursorLimit-1. */
    static int cursor;
    /** Number of pages of the text opened by showMessage(int); at least 1. */
    static int cursorLimit = 1;
    /** 1 while the pause menu's quit confirmation is shown. */
    static int quitConfirmOpen;
    /** Text id of the paged viewer opened by showMessage(int), for the title and pause drawers. */
    static int messageTextId = -1;
    /**
     * Lines per viewer page used to compute cursorLimit. The text was wrapped with wrapText at
     * playAreaRight - playAreaLeft - 17 pixels in RandomSource.font; page cursor starts at line
     * cursor * messagePageLines. Both are what GameFrame.drawPager's panel shows.
     */
    static int messagePageLines = 1;
    /** Line count of that text, whose lines showMessage(int) wrapped into wrappedLines. */
    static int messageLines;

    /**
     * Item-kind ranges of the categories 0..4 (categoryCursor), the one definition the shop
     * (GameFrame.drawShop) and the storage list (countItems, GameFrame.drawStorageList) share,
     * so the highlighted row is the slot the dialogs act on. Category 0 is the food the pet eats
     * (kinds 0..5); the storage list only shows categories 1..4, since stored food lives in the
     * fridge cells instead; the delivered food 42..44 is not sold. Stages 4, 5 and 6 test
     * menuPage + listRow (without the scroll) against kinds 1, 36 and 0, so food opens
     * category 0 and the last category starts within 5 rows of kind 36.
     */
    static final int[] categoryFirst = {0, 6, 14, 25, 31};
    /**
     * Both bounds are inclusive: category 2 is kinds 14..24.
     */
    static final int[] categoryLast = {5, 13, 24, 30, 41};

    // Box layout inside the play area: margin from its edge, padding around the text.
    private static final int BOX_MARGIN = 4;
    private static final int BOX_PADDING = 4;
    // Line buffer for the boxes.
    private static final short[] boxLines = new short[3 * 256];

    // ---- sound ----

    /**
     * Queues a track; updateGame starts it at the end of the frame. A request for the queued track
     * is dropped, and so is one for the looping track already playing (trackLoops marks 957..960),
     * because some callers ask for the same music every frame. One-shot effects leave their id in
     * currentTrack after they end, so they are not deduplicated against it.
     */
    static void playSound(int id) {
        // With sound off the queue is never consumed, and a stale track would start later when
        // the level is raised again.
        if (TableLoader.soundLevel == 0) {
            return;
        }
        if (id == TableLoader.queuedTrack) {
            return;
        }
        if (id == TableLoader.currentTrack && TableLoader.trackLoops) {
            return;
        }
        TableLoader.queuedTrack = id;
    }

    /** -2 is the stop request updateGame handles. */
    static void stopSound() {
        TableLoader.queuedTrack = -2;
    }

    /** The sound plus a short vibration when the saved vibration setting is on. */
    static void playEffect(int id) {
        playSound(id);
        if (TableLoader.vibrationOn != 0) {
            // Display.vibrate takes milliseconds, so this is a fifth of a second.
            Display.getDisplay((MIDlet) AppHost.midlet).vibrate(200);
        }
    }

    // ---- text and UI ----

    static void prepareText() {
        RandomSource.messageBuilder.setLength(0);
    }

    /**
     * The ids (854..856, 869) lie in the message text block, and for a stage reward of 5 to 8
     * nothing else is appended, so the id is taken as the heading text of the message and put on
     * its own line.
     */
    static void appendHeading(int textId) {
        // wrapText breaks lines at '|', which is what ends the heading's line.
        RandomSource.messageBuilder.append(FileStorage.loadText(textId)).append('|');
    }

    static void appendText(int textId) {
        RandomSource.messageBuilder.append(FileStorage.loadText(textId));
    }

    static void appendText(String text) {
        RandomSource.messageBuilder.append(text);
    }

    /**
     * Draws a text box at the top of the play area, above the floor the pet walks on (y 112 and
     * down). Used for the pet's speech in room view 0 and the stage info of room view 12.
     * The speech timer messageTimer is not advanced here: updateHome already adds secondTick to it
     * every frame the room runs, and a second advance would halve the message phase durations.
     */
    static void showText(String text) {
        drawTextBox(text, null, -1, false);
    }

    /** Opens the paged text viewer on textId; GameFrame's title and pause drawers show the page. */
    static void showMessage(int textId) {
        messageTextId = textId;
        int lineHeight = RandomSource.font.height();
        // drawPager's panel: 4 px in from each side with 4 px of padding, and the line of the
        // page number and the footer below it.
        messageLines = wrapText(FileStorage.loadText(textId), RandomSource.font, TableLoader.playAreaRight - TableLoader.playAreaLeft - 17, wrappedLines, 0);
        // Example: in the 176 x 202 play area with a 12-pixel font, the text is wrapped at 159
        // pixels and a page holds (202 - 17) / 12 - 2 = 13 lines; 30 lines then give (30 + 12) /
        // 13 = 3 pages.
        messagePageLines = (TableLoader.playAreaBottom - TableLoader.playAreaTop - 17) / lineHeight - 2;
        if (messagePageLines < 1) {
            messagePageLines = 1;
        }
        // wrapText returns at least 1, so there is at least one page.
        cursorLimit = (messageLines + messagePageLines - 1) / messagePageLines;
        cursor = 0;
        TableLoader.pagerOpen = 1;
    }

    /**
     * A framed message box drawn this frame, centred in the play area. options, when given, are
     * listed under the text with the selected one outlined; the only caller passes null and -1.
     */
    void showMessage(String text, String[] options, int selected) {
        drawTextBox(text, options, selected, true);
    }

    /**
     * Splits text into lines no wider than maxWidth, breaking after words, at '|' and at '\n'; a
     * word wider than a line is cut. Fills lines[3i] = start, lines[3i+1] = end (exclusive) and
     * lines[3i+2] = pixel width, and returns the line count, at least 1 and at most
     * lines.length / 3. The meaning of flag is unknown (the story passes 1); it changes nothing.
     */
    static int wrapText(String text, BitmapFont font, int maxWidth, short[] lines, int flag) {
        // Once the buffer is full the loop ends, and the rest of the text is dropped.
        int maxLines = lines.length / 3;
        int length = text.length();
        int count = 0;
        int start = 0;
        int end = 0;
        int i = 0;
        while (count < maxLines) {
            // j moves to the end of the next word: the first space, '|' or '\n' at or after i, or
            // the end of the text.
            int j = i;
            char c = 0;
            while (j < length && (c = text.charAt(j)) != ' ' && c != '|' && c != '\n') {
                j++;
            }
            if (j == i && j < length && c == ' ') {
                // Another space: it only separates words.
                i++;
                continue;
            }
            // The candidate line is start..j, the current line plus this word, and it is measured
            // whole every time.
            if (font.width(text.substring(start, j)) > maxWidth) {
                if (end > start) {
                    // The word does not fit: end the line before it and retry it on a new line.
                    count = putLine(text, font, lines, count, start, end);
                    start = end;
                    while (start < length && text.charAt(start) == ' ') {
                        start++;
                    }
                } else {
                    // A single word wider than the line is cut after the last character that
                    // fits, keeping at least one character per line.
                    int k = start + 1;
                    // k starts at start + 1, so every line keeps at least one character and the
                    // loop always advances.
                    while (k < j && font.width(text.substring(start, k + 1)) <= maxWidth) {
                        k++;
                    }
                    count = putLine(text, font, lines, count, start, k);
                    start = k;
                }
                // i goes back to start, so the word that did not fit is scanned again on the fresh
                // line.
                end = start;
                i = start;
                continue;
            }
            end = j;
            if (j >= length) {
                // An empty text still gives one empty line. A text that ends in '|' or '\n' breaks
                // out below and adds no empty line after it.
                if (end > start || count == 0) {
                    count = putLine(text, font, lines, count, start, end);
                }
                break;
            }
            if (c == ' ') {
                i = j + 1;
                continue;
            }
            // '|' or '\n'
            count = putLine(text, font, lines, count, start, end);
            // '|' and '\n' end the line even when it is empty, so "a||b" gives three lines, the
            // middle one empty.
            start = j + 1;
            end = start;
            i = start;
            if (start >= length) {
                break;
            }
        }
        return count;
    }

    private static int putLine(String text, BitmapFont font, short[] lines, int count, int start, int end) {
        // Offsets and widths are stored as shorts.
        lines[3 * count] = (short) start;
        lines[3 * count + 1] = (short) end;
        lines[3 * count + 2] = (short) font.width(text.substring(start, end));
        return count + 1;
    }

    private static int viewerTextWidth() {
        // For the 176-pixel play area this is 176 - 16 = 160 pixels.
        return TableLoader.playAreaRight - TableLoader.playAreaLeft - 2 * (BOX_MARGIN + BOX_PADDING);
    }

    /** Dark grey box with a white frame and white text, like the footer labels. */
    private static void drawTextBox(String text, String[] options, int selected, boolean centred) {
        BitmapFont font = RandomSource.font;
        int lineHeight = font.height();
        int left = TableLoader.playAreaLeft + BOX_MARGIN;
        int right = TableLoader.playAreaRight - 1 - BOX_MARGIN;
        int optionCount = options == null ? 0 : options.length;
        int count = wrapText(text, font, viewerTextWidth(), boxLines, 0);
        // Lines that do not fit in the play area are dropped.
        int room = (TableLoader.playAreaBottom - TableLoader.playAreaTop - 2 * (BOX_MARGIN + BOX_PADDING)) / lineHeight - optionCount;
        // Example: a 202-pixel area with a 12-pixel font has room for (202 - 16) / 12 = 15 lines,
        // less one per option; with more options than that, no text line is drawn.
        if (count > room) {
            count = room < 0 ? 0 : room;
        }
        // The height counts only the lines that are kept, not everything wrapText returned.
        int height = (count + optionCount) * lineHeight + 2 * BOX_PADDING;
        int top = TableLoader.playAreaTop + BOX_MARGIN;
        if (centred) {
            // A centred box is placed by its height; otherwise it sits at the top margin.
            top = TableLoader.playAreaTop + (TableLoader.playAreaBottom - TableLoader.playAreaTop - height) / 2;
        }
        // An earlier draw may have left a clip rectangle.
        RandomSource.resetClip(0);
        RandomSource.setColor(3);
        RandomSource.fillRect(left, top, right, top + height - 1);
        RandomSource.setColor(1);
        RandomSource.drawLine(left, top, right, top + height - 1);
        // fontColor is shared state, and it stays 1 after the box.
        RandomSource.fontColor = 1;
        int x = left + BOX_PADDING;
        int y = top + BOX_PADDING;
        for (int i = 0; i < count; i++) {
            // The lengths come from boxLines, which holds at most 256 lines.
            font.drawSubstring(text, x, y, boxLines[3 * i], boxLines[3 * i + 1] - boxLines[3 * i]);
            y += lineHeight;
        }
        for (int i = 0; i < optionCount; i++) {
            if (i == selected) {
                // The selection outline reaches 2 pixels past the text column on each side.
                RandomSource.drawLine(x - 2, y, right - BOX_PADDING + 2, y + lineHeight - 1);
            }
            // Options are indented BOX_PADDING further than the text.
            font.drawSubstring(options[i], x + BOX_PADDING, y, 0, options[i].length());
            y += lineHeight;
        }
    }

    // ---- item list and storage ----

    /**
     * Rows of the storage list category categoryCursor (1..4), in list order, and sets currentSlot
     * (currentSlot) to the slot of the highlighted row listScroll + listRow. A row past the end
     * (while GameFrame pulls the cursor back after a removal) takes the last row, one before the
     * start the first; with no rows currentSlot keeps a valid slot index.
     */
    static int countItems() {
        int first = categoryFirst[TableLoader.categoryCursor];
        int last = categoryLast[TableLoader.categoryCursor];
        // The row is counted from the top of the list, with the scroll included.
        int row = TableLoader.listScroll + TableLoader.listRow;
        int count = 0;
        int lastSlot = -1;
        // The list is packed, so the first 255 ends it.
        for (int i = 0; i < TableLoader.objectCount && TableLoader.objectType[i] != 255; i++) {
            if (TableLoader.objectType[i] >= first && TableLoader.objectType[i] <= last) {
                // This keeps the slot of the row-th match, or the last match when there are fewer.
                // Example: with matches at slots 3, 5, 8 and 9, row 2 gives 8, row 6 gives 9 and
                // row -1 gives 3.
                if (count <= row || lastSlot < 0) {
                    lastSlot = i;
                }
                count++;
            }
        }
        if (lastSlot >= 0) {
            TableLoader.currentSlot = lastSlot;
        } else if (TableLoader.currentSlot < 0 || TableLoader.currentSlot >= TableLoader.objectCount) {
            TableLoader.currentSlot = 0;
        }
        return count;
    }

    /** The eaten item at petTarget (already marked 255) leaves the list. actionStat/BV stay. */
    static void consumeItem() {
        packList();
    }

    /** A sold item is not placed, so it may sit in a fridge cell: free the cells holding it. */
    static void freeFridgeCells() {
        for (int cell = 0; cell < TableLoader.fridgeCells.length; cell++) {
            // Every cell is checked, and a cell that matches reads as empty (255) afterwards.
            if (TableLoader.fridgeCells[cell] == TableLoader.currentSlot) {
                TableLoader.fridgeCells[cell] = 255;
            }
        }
    }

    /** The used or sold item at currentSlot (already marked 255) leaves the list. */
    static void removeItem() {
        packList();
    }

    /**
     * Closes the gaps left by entries set to 255, so scans that stop at the first 255 see the
     * whole list again. Slot indices held elsewhere follow their entry. An index of a removed
     * entry is left as it is: its owner has finished with it. Loading calls it too, after it drops
     * the food left on the floor.
     */
    static void packList() {
        int rows = TableLoader.objectCount;
        // newIndex maps each old slot to its new slot, and a removed entry to -1. Example: types
        // {7, 255, 9} become {7, 9, 255} with newIndex {0, -1, 1}, so currentSlot 2 becomes 1.
        int[] newIndex = new int[rows];
        int next = 0;
        for (int i = 0; i < rows; i++) {
            if (TableLoader.objectType[i] == 255) {
                newIndex[i] = -1;
                continue;
            }
            newIndex[i] = next;
            TableLoader.objectType[next] = TableLoader.objectType[i];
            TableLoader.objectActive[next] = TableLoader.objectActive[i];
            TableLoader.objectX[next] = TableLoader.objectX[i];
            TableLoader.objectY[next] = TableLoader.objectY[i];
            next++;
        }
        // The freed tail gets the empty-entry values, so scans stop there.
        for (int i = next; i < rows; i++) {
            TableLoader.objectType[i] = 255;
            TableLoader.objectActive[i] = 0;
            TableLoader.objectX[i] = 0;
            TableLoader.objectY[i] = 0;
        }
        // Markers 246..255 in petTarget and -1 in actionSlot/currentSlot are not slots.
        TableLoader.petTarget = movedSlot(newIndex, TableLoader.petTarget);
        TableLoader.actionSlot = movedSlot(newIndex, TableLoader.actionSlot);
        TableLoader.currentSlot = movedSlot(newIndex, TableLoader.currentSlot);
        for (int cell = 0; cell < TableLoader.fridgeCells.length; cell++) {
            int slot = TableLoader.fridgeCells[cell];
            // Cells are remapped like the slots, but a cell holding a removed entry becomes 255
            // (empty) instead of keeping its index.
            if (slot >= 0 && slot < rows) {
                TableLoader.fridgeCells[cell] = newIndex[slot] >= 0 ? newIndex[slot] : 255;
            }
        }
    }

    private static int movedSlot(int[] newIndex, int slot) {
        // Out-of-range values, markers included, and removed slots come back unchanged.
        if (slot < 0 || slot >= newIndex.length || newIndex[slot] < 0) {
            return slot;
        }
        return newIndex[slot];
    }

    /**
     * Refills the fridge cells fridgeCells with the stored food (kinds 0..5 and 42..44 that are not
     * placed), 3 cells for the small fridge (fridgeSize 1) and 9 otherwise; the rest are 255.
     * fridgeCells is not saved and nothing else fills it.
     */
    private static void rebuildStorage() {
        int cells = TableLoader.fridgeSize == 1 ? 3 : 9;
        int cell = 0;
        // The loop stops once the cells are full; any further stored food is not put into a cell.
        for (int i = 0; i < TableLoader.objectCount && cell < cells; i++) {
            int kind = TableLoader.objectType[i];
            // && binds tighter than ||: kinds 0..5, or kinds 42..44. objectActive 0 means stored;
            // placed (1) and held (2) food is skipped.
            if ((kind <= 5 || kind >= 42 && kind <= 44) && TableLoader.objectActive[i] == 0) {
                TableLoader.fridgeCells[cell++] = i;
            }
        }
        // Every remaining cell up to the array's end is cleared, so no slot from an earlier fill
        // is left behind.
        while (cell < TableLoader.fridgeCells.length) {
            TableLoader.fridgeCells[cell++] = 255;
        }
    }

    // ---- game flow ----

    /**
     * The idle pet (petMode already 3) picks an object to walk to: a placed object serving the
     * lowest need lowestStat if there is one, else any placed object. With none it stays idle.
     */
    static void pickDestination() {
        // itemEffects counts needs from 1 and lowestStat counts from 0, hence the + 1.
        int slot = chooseTarget(TableLoader.lowestStat + 1);
        if (slot < 0) {
            slot = chooseTarget(-1);
        }
        if (slot < 0) {
            TableLoader.petMode = 0;
            return;
        }
        setTarget(slot);
    }

    /**
     * Despite the name: picks a placed object serving need lowestStat (the bed at night on load,
     * the food just taken out of the fridge, the item just placed). When there is none, the load
     * caller (petMode 0) needs petMode 1, resting where the pet is; the other callers set
     * petMode 3 and the walk is dropped back to idle.
     */
    static void targetNeedObject() {
        int slot = chooseTarget(TableLoader.lowestStat + 1);
        if (slot < 0) {
            // The load caller (petMode 0) gets 1; every other caller gets 0.
            TableLoader.petMode = TableLoader.petMode == 0 ? 1 : 0;
            return;
        }
        setTarget(slot);
    }

    /**
     * A random placed object whose itemEffects category (hundreds digit, the 1-based need it serves)
     * equals category, or any placed object when category is -1; -1 when there is none.
     */
    private static int chooseTarget(int category) {
        int count = 0;
        // Two passes over the list. The first only counts, because its pick of -1 never equals n;
        // the second returns the match whose index equals the roll.
        for (int pass = 0; pass < 2; pass++) {
            int pick = pass == 0 ? -1 : RandomSource.roll(0, count);
            int n = 0;
            for (int i = 0; i < TableLoader.objectCount; i++) {
                int kind = TableLoader.objectType[i];
                // Only placed objects (objectActive 1) can be targets.
                if (kind == 255 || TableLoader.objectActive[i] != 1) {
                    continue;
                }
                // Example: itemEffects 312 serves need category 3.
                if (category != -1 && TableLoader.itemEffects[kind] / 100 != category) {
                    continue;
                }
                if (n == pick) {
                    return i;
                }
                n++;
            }
            // With no match in the first pass, the search ends before any roll.
            if (n == 0) {
                return -1;
            }
            count = n;
        }
        return -1;
    }

    /**
     * Targets slot: the walk goes to a point in front of the object inside the walk box (x
     * 16..159, y 112..152, where updateEntities keeps the pet), and the effect the action will
     * apply is decoded from itemEffects as the fridge does.
     */
    private static void setTarget(int slot) {
        int kind = TableLoader.objectType[slot];
        int x = clamp(TableLoader.objectX[slot], 16, 159);
        // footprintDepths moves the point to the front of the object.
        int y = clamp(TableLoader.objectY[slot] + TableLoader.footprintDepths[kind], 112, 152);
        // The pet walks in 4-pixel steps and kinds 6..41 arrive only within itemReachX[kind] pixels
        // of x, which may be 0: keep x on the pet's own 4-pixel grid so it can be reached.
        x -= (x - TableLoader.petX) % 4;
        // Java's % keeps the sign of x - petX, so the snap moves x up to 3 pixels either way (petX
        // 18: x 25 becomes 22; petX 21: x 18 becomes 21) and can leave 16..159. One 4-pixel step
        // back inside keeps x on the grid.
        if (x < 16) {
            x += 4;
        }
        if (x > 159) {
            x -= 4;
        }
        TableLoader.petTarget = slot;
        TableLoader.petTargetX = x;
        TableLoader.petTargetY = y;
        // The hundreds digit is the 1-based need and the rest is the amount: 312 gives need 3 and
        // 12 points.
        TableLoader.actionStat = TableLoader.itemEffects[kind] / 100;
        TableLoader.actionAmount = TableLoader.itemEffects[kind] % 100;
    }

    private static int clamp(int value, int low, int high) {
        return value < low ? low : value > high ? high : value;
    }

    /**
     * End of every food, bed and toy action: the item's main effect on need actionStat, and the
     * pet's action pose cleared. actionStat stays, pickSatisfiedBubble reads it next.
     */
    static void applyActionEffect() {
        // actionStat is 1-based and must be at least 1 here; need 3 is petStats[2].
        int stat = TableLoader.actionStat - 1;
        // The result is kept within 0..100.
        TableLoader.petStats[stat] = clamp(TableLoader.petStats[stat] + TableLoader.actionAmount, 0, 100);
        TableLoader.actionPose = -1;
    }

    /**
     * No caller needs more than a clean pose, and the default case
     * calls it without applyActionEffect.
     */
    static void clearActionPose() {
        TableLoader.actionPose = -1;
    }

    /** Called before the fridge scans its cells, and after eating: the cells must match the list. */
    static void syncFridgeCells() {
        rebuildStorage();
    }

    /** After loading and when the fridge panel opens, both before fridgeCells is read. */
    static void refreshFridgeCells() {
        rebuildStorage();
    }

    /**
     * With a fridge the stored food goes into its cells (rebuilt here); food lying on the floor
     * stays there, since the pet can still eat it. Also the first step of resetGameState.
     */
    static void resetFridgeCells() {
        rebuildStorage();
    }

    /**
     * A new game starts in the room. resetGameState does not reset these, so a game played
     * earlier in the session would leave them behind: the stage message machine (messagePhase 0 and
     * messageState 0, as on the first game; stage 0 waits for messagePhase to leave 0), the per-stage
     * counters, the ownership flags the load path rebuilds from the list, and the fridge cells.
     * The story music stops, as after loading a game.
     */
    static void resetForNewGame() {
        TableLoader.messagePhase = 0;
        TableLoader.messageState = 0;
        TableLoader.stageTaskCount = 0;
        TableLoader.stageScore = 0;
        TableLoader.offeredQuest = 0;
        TableLoader.ownsRunnerItem = 0;
        TableLoader.ownsPhone = 0;
        TableLoader.ownsTugItem = 0;
        TableLoader.ownsDodgeItem = 0;
        TableLoader.burglarGuardPlaced = 0;
        for (int cell = 0; cell < TableLoader.fridgeCells.length; cell++) {
            TableLoader.fridgeCells[cell] = 255;
        }
        // stopSound skips playSound's sound-off check, so the stop is queued even with sound off.
        stopSound();
    }

    /**
     * Back in the room after a mini-game or a load. Only the two room
     * panels are closed, so an open shop or fridge panel does not reappear over the room.
     */
    static void closeRoomPanels() {
        TableLoader.orderPanelOpen = 0;
        TableLoader.fridgePanelOpen = 0;
    }

    /**
     * Leaving the stage-info screen. The caller already settles the
     * message phase and nothing read afterwards is left for this to set, so it does nothing.
     */
    static void endTurn() {
    }

    // ------------------------------------------------------------------------------------------
    // Drawing members. Positions are play-area coordinates: (0, 0) to
    // (175, 201) is (playAreaLeft, playAreaTop) to (playAreaRight - 1, playAreaBottom - 1). The room is y 0..166
    // and the status strip y 167..201 (the tutorial frames tutorialBoxes[0..7] mark 1..160 and
    // 167..201). Parts with no image id visible in the code are plain palette fills; numbers use
    // the font. Palette indices other than 0 (black), 1 (white) and 3 (dark grey) are picks from
    // the placeholder palette 936.
    // ------------------------------------------------------------------------------------------

    static final int TOP_LEFT = 20;
    /**
     * These are the MIDP Graphics anchor sums (TOP 16, BOTTOM 32, LEFT 4, RIGHT 8, HCENTER 1,
     * VCENTER 2): TOP_LEFT is 16 + 4 = 20, and CENTER is HCENTER | VCENTER.
     */
    static final int TOP_HCENTER = 17;
    static final int TOP_RIGHT = 24;
    static final int BOTTOM_HCENTER = 33;
    static final int BOTTOM_LEFT = 36;
    static final int BOTTOM_RIGHT = 40;
    static final int CENTER = 3;

    private static final int PAL_BLACK = 0;
    private static final int PAL_WHITE = 1;
    private static final int PAL_DARK = 3;
    private static final int PAL_WALL = 180;
    private static final int PAL_FLOOR = 100;
    private static final int PAL_MARK = 40;
    /** Window sky by time-of-day variant skyVariant: 0 day, 1 evening, 2 night, 3 overcast. */
    private static final int[] PAL_SKY = {200, 60, 16, 120};

    /** Window on the back wall, and the cloud that moveCloud moves across it (TableLoader.cloudX, from -25). */
    private static final int WINDOW_X1 = 38;
    private static final int WINDOW_Y1 = 6;
    private static final int WINDOW_X2 = 84;
    private static final int WINDOW_Y2 = 57;

    /** The frame drawRoundBanner last drew the round banner in. */
    private static int headerFrame = -1;

    /** Frames drawGreetingBubble shows the greeting before it ends it. */
    private static final int FLASH_FRAMES = 15;
    /**
     * The count runs across calls and is reset when the greeting ends.
     */
    private static int flashTicks;

    /** Line triples for drawStoryText (see wrapText). */
    private static final short[] storyLines = new short[3 * 32];

    /** Length of a mini-game 5 jump in frames (see drawRunner). */
    private static final int JUMP_FRAMES = 8;

    /**
     * No id for the intro pictures and prompts is visible in the code. Steps 1 and 2 show
     * the one splash picture the code names (878, the mode-change picture); the step 3 and 4 texts
     * take the unused ids after 875 (about).
     */
    private static final int INTRO_PICTURE = 878;
    private static final int TEXT_SOUND_PROMPT = 876;
    private static final int TEXT_PRESS_KEY = 877;

    // ---- helpers ----

    private static void fillArea(int paletteIndex, int x1, int y1, int x2, int y2) {
        fillAreaRgb(TableLoader.colorDecodeTable[paletteIndex], x1, y1, x2, y2);
    }

    private static void fillAreaRgb(int rgb, int x1, int y1, int x2, int y2) {
        RandomSource.graphics.setColor(rgb);
        // Both corners are shifted from play-area to screen coordinates.
        RandomSource.fillRect(TableLoader.playAreaLeft + x1, TableLoader.playAreaTop + y1, TableLoader.playAreaLeft + x2, TableLoader.playAreaTop + y2);
    }

    private static void outlineArea(int paletteIndex, int x1, int y1, int x2, int y2) {
        RandomSource.setColor(paletteIndex);
        RandomSource.drawLine(TableLoader.playAreaLeft + x1, TableLoader.playAreaTop + y1, TableLoader.playAreaLeft + x2, TableLoader.playAreaTop + y2);
    }

    private static void drawPanel(int x1, int y1, int x2, int y2) {
        fillArea(PAL_DARK, x1, y1, x2, y2);
        outlineArea(PAL_WHITE, x1, y1, x2, y2);
    }

    private static void drawSpriteAt(int imageId, int x, int y, int anchor) {
        RandomSource.drawImageAnchored(TableLoader.playAreaLeft + x, TableLoader.playAreaTop + y, imageId, anchor);
    }

    private static void drawLabel(String text, int x, int y, int anchor) {
        // Every label is white, whatever colour was set before.
        RandomSource.fontColor = PAL_WHITE;
        RandomSource.font.draw(RandomSource.graphics, text, TableLoader.playAreaLeft + x, TableLoader.playAreaTop + y, anchor);
    }

    /** Text wrapped by wrapText in a box, cut off at its bottom (wrappedLines is the story's). */
    private static void drawStoryText(String text, int x1, int y1, int x2, int y2) {
        drawPanel(x1, y1, x2, y2);
        int lineHeight = RandomSource.font.height();
        // storyLines holds 32 lines. The text starts 4 pixels inside the box, and the wrap width
        // leaves a margin on the right as well.
        int lines = wrapText(text, RandomSource.font, x2 - x1 - 7, storyLines, 1);
        RandomSource.fontColor = PAL_WHITE;
        // A line is drawn only if it ends at or above y2. For the endings' box (y 130..198) and a
        // 12-pixel font that is 5 lines: 133 + 5 * 12 = 193, but 6 lines would reach 205.
        for (int i = 0; i < lines && y1 + 3 + (i + 1) * lineHeight <= y2; i++) {
            RandomSource.font.drawSubstring(text, TableLoader.playAreaLeft + x1 + 4, TableLoader.playAreaTop + y1 + 3 + i * lineHeight, storyLines[3 * i], storyLines[3 * i + 1] - storyLines[3 * i]);
        }
    }

    /**
     * The pet standing at (x, y), its feet on that point. During an action (petMode 4)
     * actionPose (0..41, -1 none) picks the pose from petActionImages; otherwise the body faces petDirection
     * (1..8) in walk frame bodyFrame. petWalkImages, the only 16-entry id table, is taken to hold those
     * 8 directions x 2 frames.
     */
    private static void drawPetAt(int x, int y) {
        if (TableLoader.petMode == 4 && TableLoader.actionPose >= 0) {
            drawSpriteAt(TableLoader.petActionImages[TableLoader.actionPose], x, y, BOTTOM_HCENTER);
            return;
        }
        // petDirection is 0 until a reset or a walk sets it (a loaded game starts that way).
        int direction = TableLoader.petDirection >= 1 && TableLoader.petDirection <= 8 ? TableLoader.petDirection : 6;
        // Entry (direction - 1) * 2 + frame: direction 4 uses entries 6 and 7, direction 8 uses 14
        // and 15. bodyFrame & 1 keeps the frame at 0 or 1.
        drawSpriteAt(TableLoader.petWalkImages[(direction - 1) * 2 + (TableLoader.bodyFrame & 1)], x, y, BOTTOM_HCENTER);
    }

    /**
     * A bubble picture, its lower left corner at (x, y). Slots 0..17 (need, pickNeedBubble) are
     * needBubbleImages, 18..35 (bonus, pickSatisfiedBubble) bonusBubbleImages. The slots updateHome picks above that
     * (36..43, 56..61) and the greetings greetingSlot 44..55 continue in moodBubbleImages, the 27-entry table
     * right after bonusBubbleImages, are taken to continue there.
     */
    private static void drawBubbleAt(int slot, int x, int y) {
        // Slots beyond the three tables are not drawn.
        if (slot < 0 || slot >= 36 + TableLoader.moodBubbleImages.length) {
            return;
        }
        // Example: slot 20 is bonusBubbleImages[2], and slot 40 is moodBubbleImages[4].
        int id = slot < 18 ? TableLoader.needBubbleImages[slot] : slot < 36 ? TableLoader.bonusBubbleImages[slot - 18] : TableLoader.moodBubbleImages[slot - 36];
        drawSpriteAt(id, x, y, BOTTOM_LEFT);
    }

    /**
     * A mini-game tutorial page, full area. Games 6 and 7 use the tutorialImages ids 461-467 and 469-473
     * as reactionOrTutorialPage itself. The rest of tutorialImages are taken as the other games' pages, by page count:
     * 459-460 game 4 (two), 468 game 3 (one), 474-477 game 5 (four); 2 + 7 + 1 + 5 + 4 = 19.
     */
    private static void drawTutorialPage(int imageId) {
        if (imageId >= TableLoader.tutorialImages[0] && imageId <= TableLoader.tutorialImages[TableLoader.tutorialImages.length - 1]) {
            drawSpriteAt(imageId, 0, 0, TOP_LEFT);
        }
    }

    /** Story picture 883 + storyPicture (as in the new-game story) for the special sequences. */
    private static void drawStoryPicture() {
        drawSpriteAt(883 + TableLoader.storyPicture, 0, 25, TOP_LEFT);
    }

    // ---- intro ----

    static void drawIntro() {
        fillArea(PAL_BLACK, 0, 0, 175, 201);
        if (TableLoader.introStep <= 2) {
            // (88, 101) is the middle of the 176 x 202 area.
            drawSpriteAt(INTRO_PICTURE, 88, 101, CENTER);
            // Steps 1 and 2 move on after 25 frames; a key sets introTimer to 25 to skip (updateGameState).
            if (++TableLoader.introTimer >= 25) {
                TableLoader.introStep++;
                TableLoader.introTimer = 0;
            }
            return;
        }
        // Step 3 waits for the sound choice, step 4 for any key; updateGameState handles both.
        drawLabel(FileStorage.loadText(TableLoader.introStep == 3 ? TEXT_SOUND_PROMPT : TEXT_PRESS_KEY), 88, 95, TOP_HCENTER);
    }

    // ---- room layers ----

    static void drawRoomBackground() {
        fillArea(PAL_WALL, 0, 0, 175, 99);
        fillArea(PAL_FLOOR, 0, 100, 175, 166);
        fillArea(PAL_DARK, 0, 167, 175, 201);
        fillArea(PAL_SKY[TableLoader.skyVariant], WINDOW_X1, WINDOW_Y1, WINDOW_X2, WINDOW_Y2);
        // The cloud is 25 pixels wide (x to x + 24), cut to the window's x 38..84. At cloudX -25
        // it ends at 37, left of the window, so nothing is drawn.
        int x1 = Math.max(WINDOW_X1, WINDOW_X1 + TableLoader.cloudX);
        int x2 = Math.min(WINDOW_X2, WINDOW_X1 + TableLoader.cloudX + 24);
        if (x1 <= x2) {
            fillArea(PAL_WHITE, x1, 16, x2, 24);
        }
    }

    static void moveCloud() {
        // Room view 6 calls it before drawRoomBackground, so nothing it
        // painted would stay; it only moves the window cloud that drawRoomBackground paints. Callers
        // skip it while paused, so the cloud stops then.
        if (RandomSource.sixFrameCycle == 0 && ++TableLoader.cloudX > WINDOW_X2 - WINDOW_X1) {
            // Past cloudX 46 (the window width) it starts again fully left of the window.
            TableLoader.cloudX = -25;
        }
    }

    static void updateIdleAnimation() {
        // State only, as room view 6 calls it before drawRoomBackground. While walking (petMode 3)
        // updateHome sets bodyFrame/CU/CV/CY every frame; otherwise the idle cycle runs here:
        // idleFrame counts 16 frames, bodyFrame is the slow two-frame body cycle and faceOffsetMode 2
        // keeps updateFaceOffset' offsets still.
        if (TableLoader.petMode != 3) {
            if (++TableLoader.idleFrame >= 16) {
                TableLoader.idleFrame = 0;
            }
            // idleFrame 0..7 gives body frame 0 and 8..15 gives 1, so each frame is held for 8
            // frames.
            TableLoader.bodyFrame = TableLoader.idleFrame >> 3;
            TableLoader.faceOffsetMode = 2;
        }
    }

    static void drawPlacedObjects() {
        // Placed objects in list order (placement sorts the list back to front), bottom-centred
        // on (objectX, objectY). The pet using slot actionSlot is drawn right after its object;
        // a held object (objectActive 2, food being eaten) shows only through the pose.
        for (int i = 0; i < TableLoader.objectCount && TableLoader.objectType[i] != 255; i++) {
            if (TableLoader.objectActive[i] == 1) {
                drawSpriteAt(TableLoader.itemImages[TableLoader.objectType[i]], TableLoader.objectX[i], TableLoader.objectY[i], BOTTOM_HCENTER);
            }
            // The pet is drawn after the object it uses even when that object is not drawn, so it
            // keeps that object's depth in the list.
            if (i == TableLoader.actionSlot) {
                drawPetAt(TableLoader.petX, TableLoader.petY);
            }
        }
    }

    static void drawPetWithBubble() {
        // The free-standing pet and its bubble; petMode 6..9 means the pet is away.
        if (TableLoader.petMode >= 6) {
            return;
        }
        drawPetAt(TableLoader.petX, TableLoader.petY);
        // The bubble sits at the anchor bubbleX/bubbleY (pet - (4, 35)) that updateGame
        // stores each room frame. bubbleMode 1 holds a need index (6 = the dark case), which is
        // shown as that need's slot and the dark-case slot 36 that mode 2 picks in the same
        // condition (skyVariant >= 2, light off).
        if (TableLoader.bubbleMode == 1) {
            drawBubbleAt(TableLoader.bubbleSlot == 6 ? 36 : TableLoader.bubbleSlot * 3, TableLoader.bubbleX, TableLoader.bubbleY);
        } else if (TableLoader.bubbleMode == 2) {
            drawBubbleAt(TableLoader.bubbleSlot, TableLoader.bubbleX, TableLoader.bubbleY);
        }
    }

    /** Draws image imageId with its top left at (x, y), clipped to w x h (screen coordinates). */
    static void drawImage(int imageId, int x, int y, int w, int h) {
        RandomSource.setClipArea(x, y, w, h);
        RandomSource.drawSprite(x, y, imageId);
        // The clip is reset so later draws are not cut to this image.
        RandomSource.resetClip(0);
    }

    void drawPetFace() {
        // The top layer of every room view and mini-game: the pet's face petFace from petFaceImages
        // in the middle of the status strip, offset by the display flags faceOffsetX/faceOffsetY
        // (updateFaceOffset). petFaceImages (27 entries) is taken to hold the faces 0..26; petFace 27,
        // set for the stage-info, info-panel and second ending screens, is one past it: no face.
        if (TableLoader.petFace >= 0 && TableLoader.petFace < TableLoader.petFaceImages.length) {
            // faceOffsetY is subtracted, so a positive value raises the face.
            drawSpriteAt(TableLoader.petFaceImages[TableLoader.petFace], 88 + TableLoader.faceOffsetX, 199 - TableLoader.faceOffsetY, BOTTOM_HCENTER);
        }
    }

    static void drawGreetingBubble() {
        // greetingStep 1 is the last step of the greeting that loading starts (greetingStep 4,
        // greeting greetingSlot 44..55, steps 4..2 in showGreeting) and nothing else ends it. This
        // shows the greeting at the bubble anchor for FLASH_FRAMES frames (a short timer of our
        // choosing), then clears greetingStep.
        drawBubbleAt(TableLoader.greetingSlot, TableLoader.bubbleX, TableLoader.bubbleY);
        if (++flashTicks >= FLASH_FRAMES) {
            flashTicks = 0;
            TableLoader.greetingStep = 0;
        }
    }

    static void drawItemPlacement() {
        // The item being placed (slot currentSlot) on top of the room, and on every other frame the
        // outline of its footprint: half-width footprintHalfWidths, depth footprintDepths above its bottom.
        int slot = TableLoader.currentSlot;
        int kind = TableLoader.objectType[slot];
        int x = TableLoader.objectX[slot];
        int z = TableLoader.objectY[slot];
        drawSpriteAt(TableLoader.itemImages[kind], x, z, BOTTOM_HCENTER);
        // The outline is drawn only when twoFrameCycle is 0, so it blinks.
        if (RandomSource.twoFrameCycle == 0) {
            outlineArea(PAL_WHITE, x - TableLoader.footprintHalfWidths[kind], z + TableLoader.footprintDepths[kind], x + TableLoader.footprintHalfWidths[kind], z);
        }
    }

    static void drawStatusScreen() {
        // Room view 1 is a read-only page opened from the popup; the least it needs is
        // the six needs petStats (0..100) as bars with their values.
        drawPanel(8, 8, 167, 159);
        for (int i = 0; i <= 5; i++) {
            // Rows are 22 pixels apart from y 20. A value v fills x 24..23 + v, so 100 fills
            // 24..123 over the black 24..124.
            int y = 20 + i * 22;
            fillArea(PAL_BLACK, 24, y, 124, y + 9);
            // A zero value would give a right edge left of the left one, so it is not drawn.
            if (TableLoader.petStats[i] > 0) {
                fillArea(PAL_MARK, 24, y, 23 + TableLoader.petStats[i], y + 9);
            }
            drawLabel(String.valueOf(TableLoader.petStats[i]), 160, y, TOP_RIGHT);
        }
    }

    static void drawAlbumPage() {
        // The collection page: entries albumEntries[0..6], cursor menuPage.
        drawPanel(8, 50, 167, 110);
        for (int k = 0; k <= 6; k++) {
            // Seven cells 22 pixels apart from x 12; the last one ends at x 163.
            int x = 12 + k * 22;
            fillArea(TableLoader.albumEntries[k] != 0 ? PAL_MARK : PAL_BLACK, x, 70, x + 19, 89);
            if (k == TableLoader.menuPage) {
                outlineArea(PAL_WHITE, x - 1, 69, x + 20, 90);
            }
        }
    }

    static void drawInfoScreen() {
        // Nothing shows what room view 13 holds. It shows the days since the start
        // (petAgeDays) and the money.
        drawPanel(20, 60, 155, 110);
        drawLabel(String.valueOf(TableLoader.petAgeDays), 88, 68, TOP_HCENTER);
        drawLabel(String.valueOf(TableLoader.money), 88, 88, TOP_HCENTER);
    }

    static void drawOrderPanel() {
        // The 3-entry shop panel: kinds 42..44 with prices itemPrices[42 + i], cursor panelCursor,
        // and the money.
        drawPanel(20, 96, 155, 162);
        drawLabel(String.valueOf(TableLoader.money), 151, 99, TOP_RIGHT);
        for (int i = 0; i <= 2; i++) {
            // The entries are centred at x 45, 88 and 131.
            int x = 45 + i * 43;
            drawSpriteAt(TableLoader.itemImages[42 + i], x, 140, BOTTOM_HCENTER);
            drawLabel(String.valueOf(TableLoader.itemPrices[42 + i]), x, 143, TOP_HCENTER);
            if (i == TableLoader.panelCursor) {
                outlineArea(PAL_WHITE, x - 20, 112, x + 20, 158);
            }
        }
    }

    static void drawFridgePanel() {
        // The storage panel: 3 cells when fridgeSize is 1, else 9 (3 per row). A cell holds an
        // object slot, 255 = empty; cursor panelCursor.
        int cells = TableLoader.fridgeSize == 1 ? 3 : 9;
        // The panel's bottom grows 34 pixels per row of cells: 86 for 3 cells, 154 for 9.
        drawPanel(30, 40, 145, 52 + cells / 3 * 34);
        for (int k = 0; k < cells; k++) {
            int x = 34 + k % 3 * 36;
            int y = 46 + k / 3 * 34;
            int slot = TableLoader.fridgeCells[k];
            // A cell is skipped both when it is empty and when its slot was emptied after the last
            // rebuild.
            if (slot != 255 && TableLoader.objectType[slot] != 255) {
                drawSpriteAt(TableLoader.itemImages[TableLoader.objectType[slot]], x + 17, y + 31, BOTTOM_HCENTER);
            }
            outlineArea(k == TableLoader.panelCursor ? PAL_WHITE : PAL_BLACK, x, y, x + 34, y + 32);
        }
    }

    static void drawRichEnding() {
        // Ending sequence A: picture 883 + storyPicture (1, then 2), messages 738..741.
        drawStoryPicture();
        drawStoryText(FileStorage.loadText(TableLoader.endingText), 4, 130, 171, 198);
    }

    static void drawAlbumEnding() {
        // Ending sequence B: picture 883 + storyPicture (6, image 889), messages 742..746.
        drawStoryPicture();
        if (TableLoader.endingText != 744) {
            drawStoryText(FileStorage.loadText(TableLoader.endingText), 4, 130, 171, 198);
        } else {
            // updateGameState takes no key at step 744 and nothing else moves it on: the pet, placed at
            // (walkerX, walkerY) = (88, 145), walks to the door (167, 126), then 745 follows.
            if (TableLoader.walkerX < 167) {
                TableLoader.walkerX += 2;
            }
            if (TableLoader.walkerY > 126) {
                TableLoader.walkerY--;
            }
            // Entries 6 and 7 are direction 4, facing right.
            drawSpriteAt(TableLoader.petWalkImages[6 + RandomSource.twoFrameCycle], TableLoader.walkerX, TableLoader.walkerY, BOTTOM_HCENTER);
            // From (88, 145), x reaches 168 after 40 frames and y reaches 126 after 19, so 745
            // follows on the 40th frame.
            if (TableLoader.walkerX >= 167 && TableLoader.walkerY <= 126) {
                TableLoader.endingText = 745;
            }
        }
    }

    // ---- room mini-games (views 8 and 9, no drawRoomBackground before them) ----

    static void drawJuggleGame() {
        // View 8: ball (actorX, actorY) over a 3 x 3 grid of 58 x 50 cells (keys 1..9),
        // score gameScore.
        fillArea(PAL_WALL, 0, 0, 175, 166);
        fillArea(PAL_DARK, 0, 167, 175, 201);
        // The last hit is lastHitCell = 1RC (row R - 1, column C - 1). updateGameState takes keys only when
        // its hundreds digit is 0 or at least 4, so the hit cell shows while the digit steps
        // 1 -> 2 -> 3 -> 4, one step per frame.
        int step = TableLoader.lastHitCell / 100;
        // Example: 123 is row 1, column 2, filling x 116..173 and y 50..99. After three frames it
        // reads 423 and the fill stops.
        if (step >= 1 && step <= 3) {
            int row = TableLoader.lastHitCell / 10 % 10 - 1;
            int column = TableLoader.lastHitCell % 10 - 1;
            fillArea(PAL_MARK, column * 58, row * 50, column * 58 + 57, row * 50 + 49);
            TableLoader.lastHitCell += 100;
        }
        for (int i = 0; i <= 8; i++) {
            outlineArea(PAL_BLACK, i % 3 * 58, i / 3 * 50, i % 3 * 58 + 57, i / 3 * 50 + 49);
        }
        fillArea(PAL_WHITE, TableLoader.actorX - 4, TableLoader.actorY - 4, TableLoader.actorX + 4, TableLoader.actorY + 4);
        drawLabel(String.valueOf(TableLoader.gameScore), 4, 170, TOP_LEFT);
    }

    static void drawCatchGame() {
        // View 9: falling items moverX/moverY (type moverKindOrDirection: 1 scores, 0 ends the run,
        // 255 free) and the pet catching at x actorX, facing actorDirection (0 left, 1 right).
        fillArea(PAL_WALL, 0, 0, 175, 166);
        fillArea(PAL_DARK, 0, 167, 175, 201);
        for (int i = 0; i < TableLoader.moverCount; i++) {
            if (TableLoader.moverKindOrDirection[i] != 255) {
                fillArea(TableLoader.moverKindOrDirection[i] == 1 ? PAL_MARK : PAL_BLACK, TableLoader.moverX[i] - 4, TableLoader.moverY[i] - 4, TableLoader.moverX[i] + 4, TableLoader.moverY[i] + 4);
            }
        }
        // Directions 8 (left) and 4 (right) of the walk sprites.
        drawSpriteAt(TableLoader.petWalkImages[(TableLoader.actorDirection == 1 ? 6 : 14) + RandomSource.twoFrameCycle], TableLoader.actorX, 162, BOTTOM_HCENTER);
        drawLabel(String.valueOf(TableLoader.gameScore), 4, 170, TOP_LEFT);
    }

    // ---- mini-game 3: drop into one of 4 bins (no clear before drawDropField) ----

    static void drawDropField() {
        // Field and the 4 bins: landing column (actorX - 29) / 39, target markedCell.
        fillArea(PAL_WALL, 0, 0, 175, 166);
        fillArea(PAL_DARK, 0, 167, 175, 201);
        for (int c = 0; c <= 3; c++) {
            int x = 29 + c * 39;
            if (c == TableLoader.markedCell) {
                // Bins are 39 pixels apart from x 29. The last one would end at 184, so it is cut
                // at 175.
                fillArea(PAL_MARK, x, 143, Math.min(x + 38, 175), 160);
            }
            outlineArea(PAL_BLACK, x, 143, Math.min(x + 38, 175), 160);
        }
    }

    static void drawDropTrail() {
        // The trail: ring buffer trailX/Eo (x, y) with frame trailFrames (-1 unused).
        // The frames 0..21 are taken from dropTrailImages, the only 22-entry id table.
        for (int i = 0; i < TableLoader.trailFrames.length; i++) {
            if (TableLoader.trailFrames[i] >= 0) {
                drawSpriteAt(TableLoader.dropTrailImages[TableLoader.trailFrames[i]], TableLoader.trailX[i], TableLoader.trailY[i], CENTER);
            }
        }
    }

    static void drawDropBall() {
        // The falling ball at (actorX, actorY).
        fillArea(PAL_WHITE, TableLoader.actorX - 3, TableLoader.actorY - 3, TableLoader.actorX + 3, TableLoader.actorY + 3);
    }

    static void drawDropTutorial() {
        // The one-page tutorial while subState is 4.
        if (TableLoader.subState == 4) {
            drawTutorialPage(TableLoader.tutorialImages[9]);
        }
    }

    // ---- mini-game 4: memory pairs ----

    static void drawMemoryGame() {
        // 4 x 4 cards: pair value cardFaceOrHazardX, opening stage cardStageOrHazardKind (0 closed .. 6/7 open, up to 10
        // while removed, 255 gone); cursor actorY; time gameTimer, pairs gameScore, round
        // gameLevel + 1 in the strip; tutorial page reactionOrTutorialPage (0/1) while subState is 4.
        fillArea(PAL_WALL, 0, 0, 175, 166);
        fillArea(PAL_DARK, 0, 167, 175, 201);
        for (int i = 0; i <= 15; i++) {
            // Card i is at column i % 4 and row i / 4, on a 40-pixel pitch.
            int x = 8 + i % 4 * 40;
            int y = 4 + i / 4 * 40;
            if (TableLoader.cardStageOrHazardKind[i] != 255) {
                fillArea(TableLoader.cardStageOrHazardKind[i] >= 6 ? PAL_MARK : PAL_DARK, x, y, x + 37, y + 37);
                if (TableLoader.cardStageOrHazardKind[i] >= 6) {
                    // Shown plus 1, so pairs are numbered from 1.
                    drawLabel(String.valueOf(TableLoader.cardFaceOrHazardX[i] + 1), x + 19, y + 12, TOP_HCENTER);
                }
            }
            if (i == TableLoader.actorY) {
                outlineArea(PAL_WHITE, x - 1, y - 1, x + 38, y + 38);
            }
        }
        drawLabel(String.valueOf(TableLoader.gameTimer), 4, 170, TOP_LEFT);
        drawLabel(String.valueOf(TableLoader.gameScore), 171, 170, TOP_RIGHT);
        drawLabel(String.valueOf(TableLoader.gameLevel + 1), 40, 170, TOP_LEFT);
        if (TableLoader.subState == 4) {
            // The page is an offset from the first tutorial id.
            drawTutorialPage(TableLoader.tutorialImages[0] + TableLoader.reactionOrTutorialPage);
        }
    }

    static void drawRoundBanner() {
        // Shown while subState is 10. Both callers (games 4 and 6) reach 10 at the first start
        // and after each gameLevel++ for the next round, so this shows the round number; the
        // "ready"/"go" itself is the result dialog's (openResultDialog(0, 3, 0)).
        drawPanel(58, 60, 117, 90);
        drawLabel(String.valueOf(TableLoader.gameLevel + 1), 88, 68, TOP_HCENTER);
        // The frame is recorded so that drawTugBackground, which clears the field afterwards, can
        // draw the banner again in the same frame.
        headerFrame = RandomSource.frameCounter;
    }

    // ---- mini-game 5: runner ----

    static void drawRunnerBackground() {
        // Background, drawn before the logic: sky, ground from y 151, strip. Their colours come
        // from the three runnerColorSets rows the run's start copied (pairs of palette colour and its
        // replacement, remapped to RGB): each band takes one replacement colour of its row.
        fillAreaRgb(TableLoader.runnerBandColors[0][5], 0, 0, 175, 150);
        fillAreaRgb(TableLoader.runnerBandColors[1][7], 0, 151, 175, 166);
        fillAreaRgb(TableLoader.runnerBandColors[2][3], 0, 167, 175, 201);
    }

    static void drawRunnerHazards() {
        // Ground hazards: x cardFaceOrHazardX, 255 in cardStageOrHazardKind = free.
        for (int i = 0; i <= 19; i++) {
            if (TableLoader.cardStageOrHazardKind[i] != 255) {
                fillArea(PAL_BLACK, TableLoader.cardFaceOrHazardX[i] - 6, 142, TableLoader.cardFaceOrHazardX[i] + 6, 150);
            }
        }
    }

    static void drawRunnerItems() {
        // Items in the air: x cardActionOrItemX (300 = collected), 255 in runnerItemKinds = free; runnerItemWanted 1 must be
        // collected, 0 must be avoided.
        for (int i = 0; i <= 19; i++) {
            if (TableLoader.runnerItemKinds[i] != 255 && TableLoader.cardActionOrItemX[i] < 300) {
                fillArea(TableLoader.runnerItemWanted[i] == 1 ? PAL_MARK : PAL_BLACK, TableLoader.cardActionOrItemX[i] - 5, 110, TableLoader.cardActionOrItemX[i] + 5, 120);
            }
        }
    }

    static void drawRunner() {
        // Nothing in GameFrame moves a jump on: the input starts one (actorDirection 1 or 2,
        // moveTick 0) and the logic tests moveTick 0 (ground hazards) and 2 (pick-up while
        // actorDirection is 2). So the jump is timed here, under the logic's own gate, and ends back
        // in running (actorDirection 0) after JUMP_FRAMES frames. actorDirection 1 is the low jump.
        if (TableLoader.actorDirection != 0 && TableLoader.pauseMenuOpen == 0 && TableLoader.pendingState != 63 && TableLoader.resultDialogOpen != 1 && TableLoader.subState == 1) {
            // The jump timer stops while the game is paused, a result dialog is open or a state
            // change is pending.
            if (++TableLoader.moveTick >= JUMP_FRAMES) {
                TableLoader.moveTick = 0;
                TableLoader.actorDirection = 0;
            }
        }
        // With JUMP_FRAMES 8 the height runs 0, 7, 12, 15, 16 (at tick 4) and back down; the low
        // jump halves each value, peaking at 8.
        int height = TableLoader.actorDirection == 0 ? 0 : TableLoader.moveTick * (JUMP_FRAMES - TableLoader.moveTick) / (TableLoader.actorDirection == 1 ? 2 : 1);
        // The runner is the pet facing right (direction 4) at x actorX, feet on y actorY.
        drawSpriteAt(TableLoader.petWalkImages[6 + RandomSource.twoFrameCycle], TableLoader.actorX, TableLoader.actorY - height, BOTTOM_HCENTER);
    }

    static void drawRunnerStatus() {
        // Score gameScore and level gameLevel + 1; the tutorial page reactionOrTutorialPage while subState is
        // 0 (pages 0..3 by the input's count, though the game's entry starts it at 2).
        drawLabel(String.valueOf(TableLoader.gameScore), 4, 170, TOP_LEFT);
        drawLabel(String.valueOf(TableLoader.gameLevel + 1), 171, 170, TOP_RIGHT);
        if (TableLoader.subState == 0) {
            drawTutorialPage(TableLoader.tutorialImages[15] + TableLoader.reactionOrTutorialPage);
        }
    }

    // ---- mini-game 6: tug / balance (GameFrame draws the pose between drawTugBackground and 6) ----

    static void drawTugBackground() {
        // Background. The caller draws drawRoundBanner before this, so the round number it showed
        // this frame is drawn again on top.
        fillArea(PAL_WALL, 0, 0, 175, 166);
        fillArea(PAL_DARK, 0, 167, 175, 201);
        if (headerFrame == RandomSource.frameCounter) {
            drawRoundBanner();
        }
    }

    static void drawTugPosition() {
        // Position markedCell on its 5 steps (0..4).
        for (int i = 0; i <= 4; i++) {
            // The steps are 18 pixels apart from x 48.
            int x = 48 + i * 18;
            fillArea(i == TableLoader.markedCell ? PAL_MARK : PAL_FLOOR, x, 160, x + 15, 165);
        }
    }

    static void drawTugStrain() {
        // Strain strainLevel (0..5; 5 loses), one box each.
        for (int i = 0; i <= 4; i++) {
            int x = 4 + i * 10;
            // Boxes below strainLevel are filled, so at 5 all five are full.
            if (i < TableLoader.strainLevel) {
                fillArea(PAL_MARK, x, 171, x + 7, 178);
            }
            outlineArea(PAL_WHITE, x, 171, x + 7, 178);
        }
    }

    static void drawTugOpponent() {
        // Opponent opponentStamina, 63 down to 0 (0 wins), as a bar.
        outlineArea(PAL_WHITE, 106, 171, 171, 178);
        if (TableLoader.opponentStamina > 0) {
            // At full stamina (63) the bar fills x 107..170, inside the frame at 106..171.
            fillArea(PAL_MARK, 107, 172, 107 + TableLoader.opponentStamina, 177);
        }
    }

    static void drawTugStatus() {
        // Level gameLevel + 1, and the tutorial page reactionOrTutorialPage (461..467) while subState is 0.
        drawLabel(String.valueOf(TableLoader.gameLevel + 1), 88, 170, TOP_HCENTER);
        if (TableLoader.subState == 0) {
            drawTutorialPage(TableLoader.reactionOrTutorialPage);
        }
    }

    // ---- mini-game 7: dodge (drawImage(828) is the 176 x 170 background) ----

    static void drawDodgeChasers() {
        // Chasers at moverX/moverY, 255 in moverKindOrDirection (direction 1..8) = free.
        for (int i = 0; i < TableLoader.moverCount; i++) {
            if (TableLoader.moverKindOrDirection[i] != 255) {
                fillArea(PAL_BLACK, TableLoader.moverX[i] - 5, TableLoader.moverY[i] - 5, TableLoader.moverX[i] + 5, TableLoader.moverY[i] + 5);
            }
        }
    }

    static void drawDodgePlayer() {
        // The player at (actorX, actorY), facing actorDirection 1..8: the same direction codes
        // as the room walk, so the pet's walk sprites.
        int direction = TableLoader.actorDirection >= 1 && TableLoader.actorDirection <= 8 ? TableLoader.actorDirection : 6;
        // Out-of-range directions fall back to 6, as in drawPetAt; direction d uses walk entries
        // 2(d - 1) and 2(d - 1) + 1.
        drawSpriteAt(TableLoader.petWalkImages[(direction - 1) * 2 + RandomSource.twoFrameCycle], TableLoader.actorX, TableLoader.actorY, CENTER);
    }

    static void drawDodgeStatus() {
        // The strip below the 170-pixel background: dodged moveTick and time gameTimer; the
        // tutorial page reactionOrTutorialPage (469..473) while subState is 0.
        fillArea(PAL_DARK, 0, 170, 175, 201);
        drawLabel(String.valueOf(TableLoader.moveTick), 4, 172, TOP_LEFT);
        drawLabel(String.valueOf(TableLoader.gameTimer), 171, 172, TOP_RIGHT);
        if (TableLoader.subState == 0) {
            drawTutorialPage(TableLoader.reactionOrTutorialPage);
        }
    }
}
