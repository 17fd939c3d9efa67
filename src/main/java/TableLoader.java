/**
 * Holds the game's shared state as package-visible static fields, next to constant tables of
 * timings, rates, colours and image ids. loadResources fills a 256-entry colour table from
 * resource 936 and the stage and item tables from resources 937 to 951. The constructor then swaps
 * the colour indices in tableFh, tableFk, tableFe and runnerColorSets for RGB values from that
 * colour table. loadResources must therefore run before the constructor, and the constructor must
 * run only once. adjustForward and adjustBackward move a coordinate by moveStep according to a
 * direction code.
 */
class TableLoader {

  static boolean cheatEnabled = false;
  static String linkUrl;
  static final int[] tutorialBoxes = {
      1, 1, 175, 160, 1, 167, 175, 201,
      51, 169, 73, 191, 4, 2, 12, 11,
      16777198, 0, 0, 146, 151, 16769152, 38, 6, 84, 57,
      16764040, 0, 89, 144, 99, 16764040, 0, 101, 67, 147, 16777164, 75, 101, 144, 147,
      0, 38, 20, 144, 20, 8947848, 85, 32, 144, 32, 8947848, 85, 44, 144, 44,
      8947848, 85, 56, 144, 56, 16744448, 0, 99, 67, 100, 16744448, 0, 111, 67, 111,
      16744448, 0, 123, 67, 123, 16744448, 0, 135, 67, 135, 16744448, 57, 99, 57, 147,
      16764057, 68, 99, 144, 100, 16764057, 68, 111, 144, 111, 16764057, 68, 123, 144, 123,
      16764057, 68, 135, 144, 135, 12632256, 13, 0, 162, 8, 12632256, 1, 9, 15, 135,
      12632256, 162, 14, 175, 130
  };
  /**
   * Stays null until loadResources fills its 256 entries. remapTable, and so the constructor,
   * index into it, so they fail with a NullPointerException if called first.
   */
  static int[] colorDecodeTable;

  static int textColor = 1;
  static int startLives = 2;
  static int startScore = 0;
  /**
   * Private and never reassigned in this class, so every call to adjustForward or adjustBackward
   * moves a value by exactly 4.
   */
  private static int moveStep = 4;
  static int objectCount = 45;
  /**
   * These six periods are private and read only by the statDecayTable initialiser below.
   */
  private static int decayPeriod0= 45;
  private static int decayPeriod1 = 45;
  private static int decayPeriod2 = 55;
  private static int decayPeriod3 = 50;
  private static int decayPeriod4 = 30;
  private static int decayPeriod5 = 45;
  static int moverCount = 50;
  static int lightCost = 5;
  static int bonusB = 30;
  static int bonusC = 60;
  static int messageSeconds = 3;
  static int walkRequestInterval = 40;
  static int callInterval = 50;
  static int moodInterval = 40;
  static int outingSeconds = 15;
  static int scoreStepB = 5;
  static int scoreStepC = 60;
  static int burglaryInterval = 90;
  static int messInterval = 750;
  static int[] homeTimers = {0, 0, 0, 0, 0, 0, 0};
  /**
   * The three band-delay tables each hold six ascending entries, so one band index from 0 to 5
   * fits all three.
   */
  static int[] callBandDelay = {1, 5, 10, 20, 40, 50 };
  static int[] moodBandDelay = {1, 5, 10, 15, 20, 30 };
  static int[] walkRequestBandDelay = {1, 5, 10, 15, 20, 25 };
  /**
   * Three rows of six weights. The first row falls from 6 to 1 and the last rises from 1 to 6, so
   * each sums to 21; the middle row of 3s sums to 18.
   */
  static int[][] callWeights = {{ 6, 5, 4, 3, 2, 1 }, {3, 3, 3, 3, 3, 3}, {1, 2, 3, 4, 5, 6}};
  static int introStep;
  static int introTimer;
  static int rowCountI;
  static int rowCountJ;
  static int messageTimer;
  static int offeredQuest;
  /**
   * Seven entries, the same length as homeTimers, albumEntries and bonusItemsWon.
   */
  static int[] bestScores = {0, 0, 0, 0, 0, 0, 0};
  static int wealthBand;
  static int bandUpNotice;
  static int counterP;
  static int messageState;
  static int counterR;
  static int stageScore;
  static int messagePhase;
  static int stageTaskCount;
  static int speechLine;
  static int phoneStake;
  // The pet's growth rank (0..4): raised by the growth steps, it unlocks shop items; saved.
  static int growthRank;
  static int counterY;
  /**
   * A byte per entry, so each of the ten counts stays within -128..127 and wraps past 127 if
   * incremented further.
   */
  static byte[] miniGameCounts = new byte[10];
  static int miniGameTally;
  static int phoneCallState;
  static int phoneChatLine;
  static int ringTimer;
  static int alertTimer;
  static int alertCode;
  static int outingEvent;
  static int burglaryChecked;
  static int playAreaLeft;
  static int playAreaTop;
  static int playAreaRight;
  static int playAreaBottom;
  static int screenCenterX;
  static int screenCenterY;
  static int fiveFrameCycle;
  static int nineFrameCycle;
  static int tenFrameCycle;
  static int twelveFrameCycle;
  static int fifteenFrameCycle;
  static int eighteenFrameCycle;
  static int lastKeyCode;
  static int counterAv;
  static int swapItem;
  static int swapItemX;
  static int swapItemY;
  /**
   * Captures the decayPeriod0..5 values at class initialisation. The fields are declared
   * above, so their current values are copied in, but later changes to those fields do not reach
   * this table.
   */
  static int[][] statDecayTable = {
      {decayPeriod0, decayPeriod1, decayPeriod2, decayPeriod3, decayPeriod4, decayPeriod5},
      {0, 0, 0, 0, 0, 0}
  };
  static int[] slotScores = {0, 0, 0, 0, 0};
  static int[] slotTimes = {0, 0, 0, 0, 0};
  static int counterAC;
  static int orderPanelOpen;
  static int fridgePanelOpen;
  static int fridgeFoodFound;
  static int gameMode;
  static int counterAH;
  static int darknessLevel;
  static int skyVariant;
  static int lightOn;
  static int counterAL;
  static int nameScrollTimer;
  static int dialogChoice;
  static int poseBase;
  static int pagerOpen;
  /**
   * Declared volatile, so a write on one thread is seen by a read on another without further
   * locking.
   */
  static volatile int gameSpeed;
  static int soundLevel;
  static int vibrationOn;
  /**
   * -1 here, in currentTrack and queuedTrack and in the soft key texts works as "none yet", since
   * it can never be a valid array index.
   */
  static int selectedIndex = -1;
  static int languageOption;
  static int hasSavedGame;
  static int currentTrack = -1;
  static int queuedTrack = -1;
  static boolean trackLoops = false;
  static int counterAZ;
  static int reactionTimer;
  static int storyTextHeight;
  static int storyScrollY;
  static int storyViewHeight;
  static int storyStep;
  static int greetingStep;
  static int greetingSlot;
  static int bubbleX;
  static int bubbleY;
  static int storyPicture;
  static int endingText;
  static int counterBl;
  static int endingType;
  static int[] albumEntries = {0, 0, 0, 0, 0, 0, 0};
  static int[] bonusItemsWon = {0, 0, 0, 0, 0, 0, 0};
  static int chaserIndex;
  static int visitState;
  static int outingPending;
  static int counterBs;
  static int counterBt;
  static int counterBu;
  static int counterBv;
  static int counterBw;
  static int counterBx;
  static int placedBonusItem;
  static int counterBz;
  static int ownsRunnerItem;
  static int fridgeSize;
  static int ownsPhone;
  static int ownsTugItem;
  static int ownsDodgeItem;
  static int actionSlot;
  static int petDirection;
  static int petX;
  static int petY;
  static int counterBJ;
  static int petMode;
  static int petFace;
  static int counterBM;
  static int counterBN;
  static int counterBO;
  static int variantMinutes;
  static int savings;
  static int counterBR;
  static int tutorialState;
  static int modeSeconds;
  static int petTarget;
  static int actionAmount;
  static int actionStat;
  static int actionFrame;
  static int actionPose;
  static int petTargetX;
  static int petTargetY;
  static int greetingsShown;
  static int modeSwitchSeconds;
  static int lastModeSecond;
  static int counterCe;
  static int counterCf;
  /**
   * Six entries, the same length as pathX below, so one index gives an (x, y) pair.
   */
  static int[] pathY = {0, 0, 0, 0, 0, 0};
  static int hopFrame;
  static int hopHeight;
  static int[] pathX = {0, 0, 0, 0, 0, 0};
  static int money;
  static int burglarNotice;
  static int burglarGuardPlaced;
  static int categoryCursor;
  static int menuLastEntry;
  static int menuPage;
  static int menuCursor;
  static int listRow;
  static int alreadyOwned;
  static int currentSlot;
  static int counterCu;
  static int counterCv;
  static int counterCw;
  static int counterCx;
  static int placedItemNeed;
  static int bandProgress;
  static int counterCA;
  static int counterCB;
  static int statBarIndex;
  static int statBarStart;
  static int statBarFrame;
  static int finishedStageText;
  static int shopGreeting;
  static int callStep;
  static int callOffer;
  static int averageBarStart;
  static int averageBarFrame;
  static int counterCL;
  static int listScroll;
  static String labelText;
  static int[] clockTime = {0, 0, 0, 0};
  static int[] birthDate = {0, 0, 0, 0};
  static int[] currentDate = {0, 0, 0, 0};
  static int startDelayTicks;
  static int petAgeDays;
  static int bodyFrame;
  static int spriteIndex;
  static int idleFrame;
  static int faceOffsetY;
  static int faceOffsetX;
  static int faceOffsetMode;
  static int lowestStat;
  static int highestStat;
  static int highestOtherStat;
  static int extremeStat;
  /**
   * Six stats, the same width as each statDecayTable row, so stat i pairs with decay entry i.
   */
  static int[] petStats = {0, 0, 0, 0, 0, 0};
  static int pendingState;
  static int pauseMenuOpen;
  static int pausePage;
  static int pauseCursor;
  /**
   * Nine cells; fridgeCell holds one of these indices while the fridge action runs.
   */
  static int[] fridgeCells = {0, 0, 0, 0, 0, 0, 0, 0, 0};
  // The fridge cell whose food the fridge action took out at its frame 4, handed on at frame 6.
  static int fridgeCell;
  static int walkerX;
  static int walkerY;
  static int averageStat;
  static int roomState;
  static int roomMenuColumn;
  static int popupOpen;
  static int popupCursor;
  static int roomMenuOffset;
  static int panelCursor;
  static int counterDs;
  static int chanceRoll;
  static int popupX;
  static int popupY;
  /**
   * Sized from objectCount when the class initialises. Changing objectCount later leaves these arrays
   * at 45 entries.
   */
  static int[] objectType = new int[objectCount];
  static int[] objectActive = new int[objectCount];
  static int[] objectX = new int[objectCount];
  static int[] objectY = new int[objectCount];
  static int lastSecond;
  static int clockSecond;
  static int secondTick;
  static int lastMinute;
  static int clockMinute;
  static int minuteTick;
  static int lastHour;
  static int clockHour;
  static int hourTick;
  static int resultDialogOpen;
  static int resultDialogFrames;
  static int resultDialogStyle;
  static int resultDialogStep;
  static int messCount;
  static int messTimer;
  static int tutorialsSeen;
  static int actorSpeed;
  static int actorX;
  static int actorY;
  static int actorDirection;
  static int hitRow;
  static int poseX;
  static int poseY;
  static int tugState;
  static int tugOffset;
  static int lastHitCell;
  static int subState;
  static int markedCell;
  static int moveTick;
  static int trailIndex;
  static int counterEe;
  static int pullCycle;
  /**
   * These seven int arrays all hold 20 entries, so one slot index from 0 to 19 is valid in every
   * one of them.
   */
  static int[] cardFaceOrHazardX = new int[20];
  static int[] cardPartnerOrHazardSpeed = new int[20];
  static int[] cardStageOrHazardKind = new int[20];
  static int[] cardActionOrItemX = new int[20];
  static int[] tableEk = new int[20];
  static int[] runnerItemKinds = new int[20];
  static int[] runnerItemWanted = new int[20];
  /**
   * 400 trail points. Coordinates are shorts (-32768..32767) and frames are bytes (-128..127), so
   * larger values wrap when stored.
   */
  static short[] trailX = new short[400];
  static short[] trailY = new short[400];
  static byte[] trailFrames = new byte[400];
  /**
   * Sized from moverCount (50) at class initialisation, in the same way as the objectCount buffers.
   */
  static int[] moverX = new int[moverCount];
  static int[] moverY = new int[moverCount];
  static int[] moverKindOrDirection = new int[moverCount];
  static int[] moverSpeeds = new int[moverCount];
  static int[] moverTurnTimers = new int[moverCount];
  static int[] moverAges = new int[moverCount];
  static int pendingTurn;
  static int poseIndex;
  static int gameLevel;
  static int levelUpSpawnCount;
  static int gameScore;
  static int cardsLeft;
  static int gameTimer;
  static int strainLevel;
  static int opponentStamina;
  static int pushPressCount;
  /**
   * memoryViewTimes and memoryPlayTimes each hold 15 entries, so one level index from 0 to 14
   * reads a view time and a play time together.
   */
  static int[] memoryViewTimes = {
      2, 4, 4, 7, 11, 11,
      10, 10, 9, 9, 8,
      8, 7, 7, 6
  };
  static int[] memoryPlayTimes = {
      11, 16, 17, 25, 52, 47,
      45, 42, 40, 38, 36,
      32, 31, 30, 29
  };
  /**
   * The six runner tables from here to runnerHazardShifts each hold 25 entries. A level from 0 to
   * 24 is valid in all of them; level 25 or more would throw.
   */
  static int[] runnerItemSpeeds = {
      3, 4, 4, 5, 6, 7, 7, 8, 9, 10,
      10, 11, 12, 12, 13, 14, 15, 17,
      18, 19, 20, 21, 22, 23, 24
  };
  static int[] runnerSpawnIntervals = {
      15, 12, 12, 9, 8, 7, 7, 6, 5, 5,
      5, 4, 4, 4, 4, 4, 3, 3, 3, 3, 2,
      2, 2, 2, 2
  };
  static int[] runnerHazardChances = {
      0, 35, 37, 39, 39, 39,
      39, 41, 41, 41, 41,
      41, 50, 41, 39, 39,
      39, 35, 35, 34, 30,
      27, 25, 25, 25
  };
  static int[] runnerLevelScores = {
      0, 5, 10, 15, 20, 25,
      30, 35, 40, 45, 50,
      55, 60, 65, 70, 80,
      90, 100, 110, 120,
      130, 140, 150, 160, 170
  };
  static int[] runnerItemStartX = {
      201, 202, 202, 198, 198, 200, 200,
      202, 207, 198, 198, 205, 198, 198, 200,
      200, 198, 205, 198, 208, 198, 207, 194,
      202, 210
  };
  static int[] runnerHazardShifts = {
      0, 1, 1, 0, 1, 0,
      0, 1, 0, 0, 0, 1,
      1, 1, 1, 1, 0,
      0, 0, 0, 1, 1,
      1, 1, 1
  };
  /**
   * The two opponent interval tables and pushStrengths each hold 15 entries, matching the memory
   * tables' length.
   */
  static int[] opponentMoveIntervals = {5, 4, 3, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
  static int[] opponentPushIntervals = {5, 5, 5, 5, 4, 3, 2, 2, 2, 2, 2, 2, 2, 2, 2};
  static int[] tableEQ = {3, 47, 51, 109, 132, 141};
  /**
   * Positive for the first eight entries (7 down to 1) and negative from the ninth (-2 down to
   * -8), so the sign of the strength changes as the index passes 7.
   */
  static int[] pushStrengths = {7, 6, 5, 4, 3, 2, 1, 1, -2, -3, -4, -5, -6, -7, -8};

  static int opponentMoveTimer;
  static int counterET;
  static int firstPickCell;
  static int reactionOrTutorialPage;
  static int dropWinPrize;
  static int dropMissPrize;
  /**
   * Plain file names for the saved game and the settings.
   */
  static String savePathName = "jack.sav";
  static String configPathName = "jack.cfg";
  /**
   * Each of the 5 rows holds 6 entries, the same width as gameBonusRates, so the two tables can be
   * indexed with the same row and column.
   */
  static int[][] gameRewardRates = {
      {200, 300, 500, 700, 1000, 1500},
      {200, 300, 400, 400, 400, 500},
      {500, 500, 600, 650, 700, 750},
      {3000, 3000, 3000, 4000, 5000, 6000},
      {1000, 1000, 1000, 1000, 1100, 1200}
  };
  /**
   * Row 0 is all zero, so any bonus read from that row adds nothing.
   */
  static int[][] gameBonusRates = {
      {0, 0, 0, 0, 0, 0},
      {0, 0, 100, 200, 300, 400},
      {0, 25, 50, 100, 150, 200},
      {100, 200, 300, 400, 500, 600},
      {30, 30, 40, 50, 70, 100}
  };
  static int[] tableFc = {30, 92, 1, 64, 122, 129};
  static int[][] tableFd = {{26, 84, 2, 28, 118, 125}, {108, 127, 92, 99, 127, 131}};
  static int[][] tableFe = {{3, 3}, {3, 0}, {3, 2}};
  /**
   * Already written as 0xRRGGBB literals, like tableFg and tableFl. The constructor does not remap
   * these.
   */
  static int[] tableFf = {0x00ff0000, 0x00c0c0c0};
  /**
   * Each row pairs 0xffffffff with a grey that rises by 0x101010 per row: row 0 holds 0x505050 and
   * row 6 holds 0xb0b0b0.
   */
  static int[][] tableFg = {
      {0xffffffff, 0x00505050},
      {0xffffffff, 0x00606060},
      {0xffffffff, 0x00707070},
      {0xffffffff, 0x00808080},
      {0xffffffff, 0x00909090},
      {0xffffffff, 0x00a0a0a0},
      {0xffffffff, 0x00b0b0b0}
  };
  static int[] tableFh = {86, 133, 51, 129, 121, 138};
  /**
   * Eight colour indices per row. The even columns hold 0, 1, 107 and 118 in every row, and the
   * odd columns vary. The constructor turns every entry into an RGB value.
   */
  static int[][] runnerColorSets = {
      {0, 0, 1, 1, 107, 107, 118, 118},
      {0, 82, 1, 108, 107, 25, 118, 89},
      {0, 25, 1, 137, 107, 24, 118, 47},
      {0, 92, 1, 0, 107, 82, 118, 118},
      {0, 24, 1, 19, 107, 84, 118, 53},
      {0, 82, 1, 51, 107, 22, 118, 25},
      {0, 25, 1, 21, 107, 45, 118, 69}
  };
  static int[][] tableFj = {{0, 134, 107, 126, 108}, {1, 126, 72, 122, 69}};
  /**
   * Fourteen indices per row. The even columns repeat 0, 1, 2, 47, 51, 86 and 131 in every row.
   * The constructor remaps all five rows.
   */
  static int[][] tableFk = {
      {0, 0, 1, 1, 2, 2, 47, 47, 51, 51, 86, 86, 131, 131},
      {0, 134, 1, 126, 2, 121, 47, 82, 51, 86, 86, 122, 131, 130},
      {0, 107, 1, 72, 2, 28, 47, 3, 51, 19, 86, 32, 131, 103},
      {0, 126, 1, 122, 2, 83, 47, 47, 51, 82, 86, 118, 131, 132},
      {0, 108, 1, 69, 2, 22, 47, 16, 51, 17, 86, 25, 131, 104}
  };
  /**
   * Rows 0 to 2 hold four colours and rows 3 to 5 hold only two, so reading column 2 or 3 of a
   * later row throws ArrayIndexOutOfBoundsException.
   */
  static int[][] tableFl = {
      {0x00a6a6a6, 0x00a6a6a6, 0x00d9d9d9, 0x00d9d9d9},
      {0x00a6a6a6, 0x00d19046, 0x00d9d9d9, 0x00ffaf56},
      {0x00a6a6a6, 0x006fa0a2, 0x00d9d9d9, 0x0096c9cb},
      {0x00646464, 0x00646464},
      {0x00646464, 0x00a47035},
      {0x00646464, 0x00006d78}
  };
  /**
   * One flag per stage, 38 in all.
   */
  static int[] stageDoneFlags = new int[38];
  /**
   * This array and the stage and item arrays down to itemReachX stay null until loadResources
   * reads them from resources 937 to 951.
   */
  static int[] stageRewards;
  static int[] stageOfferRules;
  static int[] depthRows;
  static int[] stageOfferMinBands;
  static int[] stageGoals;
  /**
   * Seven ascending bounds, so each neighbouring pair marks one of six ranges: for example, 500000
   * up to 1500000 is the third.
   */
  static int[] scoreRanges = {0, 200000, 500000, 1500000, 3000000, 5000000, 100000000};
  static int[] itemUnlockRanks;
  static int[] placeableFlags;
  static int[] itemPrices;
  static int[] placementGroups;
  static int[] footprintDepths;
  static int[] footprintHalfWidths;
  static int[] itemEffects;
  static int[] depthColumns;
  static int[] itemReachX;
  static int leftSoftKeyText = -1;
  static int rightSoftKeyText = -1;
  /**
   * itemImages[i] equals i for i from 0 to 45. Every id list from here to tableGK counts up in
   * steps of one, so entry k is the list's first id plus k; for example, petWalkImages[3] is 192.
   */
  static int[] itemImages = {
      0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
      14, 15, 16, 17, 18, 19, 20,
      21, 22, 23, 24, 25, 26, 27,
      28, 29, 30, 31, 32, 33, 34,
      35, 36, 37, 38, 39, 40, 41,
      42, 43, 44, 45
  };
  static int[] needBubbleImages = {
      46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
      58, 59, 60, 61, 62, 63
  };
  static int[] petActionImages = {
      75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
      85, 86, 87, 88, 89, 90, 91, 92, 93,
      94, 95, 96, 97, 98, 99, 100, 101, 102,
      103, 104, 105, 106, 107, 108, 109,
      110, 111, 112, 113, 114, 115, 116
  };
  static int[] bonusBubbleImages = {
      117, 118, 119, 120, 121,
      122, 123, 124, 125, 126,
      127, 128, 129, 130,
      131, 132, 133, 134
  };
  static int[] moodBubbleImages = {
      135, 136, 137, 138, 139,
      140, 141, 142, 143, 144,
      145, 146, 147, 148,
      149, 150, 151, 152,
      153, 154, 155, 156,
      157, 158, 159, 160,
      161
  };
  static int[] tableFJ = {
      162, 163, 164, 165, 166,
      167, 168, 169, 170, 171,
      172, 173, 174, 175
  };
  static int[] tableFK = {
      176, 177, 178, 179, 180,
      181, 182, 183, 184,
      185, 186, 187, 188
  };
  static int[] petWalkImages = {189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202, 203, 204};
  static int[] tableFM = {
      205, 206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 216,
      217, 218, 219, 220, 221, 222,
      223, 224, 225, 226, 227, 228
  };
  static int[] tableFN = {229, 230, 231, 232, 233};
  static int[] tableFO = {234, 235, 236, 237, 238, 239, 240, 241, 242, 243, 244};
  static int[] menuIconImages = {245, 246, 247, 248, 249, 250, 251, 252, 253, 254};
  static int[] tableFQ = {255, 256, 257, 258, 259};
  static int[] dropTrailImages = {
      260, 261, 262, 263, 264, 265, 266, 267, 268, 269,
      270, 271, 272, 273, 274, 275, 276, 277, 278, 279,
      280, 281
  };
  static int[] petFaceImages = {
      282, 283, 284, 285, 286, 287, 288, 289, 290, 291,
      292, 293, 294, 295, 296, 297, 298, 299, 300, 301,
      302, 303, 304, 305, 306, 307, 308
  };
  static int[] tableFT = {
      309, 310, 311, 312, 313, 314, 315, 316, 317, 318,
      319, 320, 321, 322, 323, 324, 325, 326, 327, 328,
      329, 330, 331, 332, 333, 334, 335, 336, 337, 338,
      339, 340, 341, 342, 343, 344, 345, 346
  };
  static int[] tableFU = {347, 348, 349, 350, 351, 352, 353, 354, 355, 356, 357, 358, 359};
  static int[] tableFV = {
      360, 361, 362, 363, 364, 365, 366, 367, 368, 369, 370, 371, 372, 373, 374, 375,
      376, 377, 378, 379, 380, 381, 382, 383, 384, 385, 386, 387, 388, 389, 390, 391,
      392, 393, 394, 395, 396, 397, 398, 399, 400, 401, 402, 403, 404, 405, 406, 407,
      408, 409, 410, 411, 412, 413, 414, 415, 416, 417, 418, 419, 420
  };
  static int[] tableFW = {421, 422, 423};
  static int[] tableFX = {
      424, 425, 426, 427, 428, 429, 430, 431, 432, 433, 434, 435,
      436, 437, 438, 439, 440, 441, 442, 443, 444, 445, 446, 447,
      448, 449, 450, 451, 452, 453, 454, 455, 456, 457
  };
  static int[] tutorialImages = {
      459, 460, 461, 462, 463, 464, 465, 466, 467, 468, 469,
      470, 471, 472, 473, 474, 475, 476, 477
  };
  static int[] tableFZ = {500, 501, 502, 503};
  static int[] tableGa = {504, 505, 506, 507};
  static int[] tableGb = {508, 509, 510, 511, 512, 513, 514};
  static int[] tableGc = {515, 516, 517, 518, 519, 520};
  static int[] tableGd = {531, 532, 533, 534, 535, 536, 537, 538, 539};
  static int[] tugPoseImages = {540, 541, 542, 543, 544, 545};
  static int[] tableGf = {555, 556, 557};
  static int[] tableGg = {558, 559, 560, 561, 562};
  static int[] tableGh = {563, 564, 565, 566, 567};
  static int[] tableGi = {568, 569, 570, 571, 572, 573, 574, 575, 576, 577};
  static int[] tableGj = {578, 579, 580, 581, 582, 583, 584, 585, 586, 587, 588, 589, 590};
  static int[] tableGk = {591, 592, 593, 594};
  static int[] tableGl = {595, 596, 597, 598, 599, 600, 601};
  static int[] tableGm = {602, 603, 604, 605, 606, 607, 608, 609, 610, 611, 612, 613};
  static int[] tableGn = {614, 615, 616, 617, 618};
  static int[] tableGo = {623, 624, 625, 626};
  static int[] tableGp = {627, 628, 629, 630, 631, 632, 633, 634};
  static int[] tableGq = {635, 636};
  static int[] tableGr = {637, 638, 639, 640, 641, 642};
  static int[] tableGs = {643, 644, 645, 646, 647, 648};
  static int[] tableGt = {675, 676, 677, 678, 679, 680, 681, 682, 683, 684, 685, 686, 687, 688};
  static int[] tableGu = {689, 690, 691};
  static int[] tableGv = {
      692, 693, 694, 695, 696, 697, 698, 699, 700, 701, 702, 703, 704,
      705, 706, 707, 708, 709, 710, 711, 712, 713
  };
  static int[] tableGw = {714, 715, 716};
  static int[] tableGx = {
      717, 718, 719, 720, 721, 722, 723, 724
  };
  static int[] tableGy = {725, 726, 727, 728, 729, 730, 731, 732, 733, 734, 735};
  static int[] tableGz = {736, 737, 738, 739, 740, 741, 742, 743, 744};
  static int[] tableGA = {745, 746, 747, 748, 749, 750, 751};
  static int[] tableGB = {752, 753, 754};
  static int[] tableGC = {755, 756, 757, 758, 759};
  static int[] tableGD = {760, 761, 762, 763, 764, 765, 766};
  static int[] tableGE = {767, 768, 769, 770, 771, 772};
  static int[] tableGF = {773, 774, 775, 776, 777, 778};
  static int[] tableGG = {784, 785, 786, 787, 788, 789};
  static int[] menuPopupImages = {790, 791};
  static int[] tableGI = {792, 793, 794, 795, 796, 797, 798, 799, 800, 801, 802, 803, 804, 805, 806, 807, 808, 809};
  static int[] tableGJ = {810, 811, 812, 813, 814, 815, 816, 817, 818, 819, 820, 821, 822, 823, 824, 825, 826, 827};
  static int[] tableGK = {899, 900, 901, 902, 903, 904, 905, 906};

  // The quest stage and the stage just completed,
  // whose reward is stageRewards[lastStage].
  static int stageIndex;
  static int lastStage;
  // The pet's thought-bubble slot and its mode (apart from messagePhase).
  static int bubbleSlot;
  static int bubbleMode;
  // The endings count up from 100.
  static int progress = 100;
  static int roundCount;
  static int randomRoll;
  // The mini-game 5 colour rows, each a copy of a runnerColorSets row; tableGC itself is an image id list.
  static int[][] runnerBandColors = new int[3][8];
  // Saved and reset by the game state code; no other use shows what they stand for.
  static int cash = 1000;
  static int actionCount;
  static int advanceDelay;
  static int ageInDays;
  static int animationCounter;
  static int birthDay;
  static int birthMonth;
  static int blinkState;
  static int blinkTimer;
  static int cleanCount;
  static int cloudX = -25;
  static int difficulty = -1;
  static int dropTimer;
  static int dropType;
  static int dropX;
  static int dropY;
  static int effectTimer;
  static int effectType;
  static int effectX;
  static int effectY;
  static int eventCount;
  static int eventTimer;
  static int experience;
  static int foodCapacity = 20;
  static int giftCount;
  static int growthTimer;
  static int itemCapacity = 20;
  static int mealsLeft = 2;
  static int pathDelta;
  static int playTime;
  static int popupTimer;
  static int savedX;
  static int savedY;
  static int shakeX;
  static int shakeY;
  static int sicknessLevel;
  static int sicknessTicks;
  static int stageTicks;
  static int stageTimer;
  static int startHour;
  static int talkCount;
  static int visitCount;
  static int walkCount;
  static int walkStep;
  static int walkTimer;
  static int weatherState;
  static int weatherTimer;

  /**
   * Overwrites each entry in place with colorDecodeTable[entry]. Each entry must lie in 0..255
   * before the call. A second pass over the same array would use RGB values as indices and throw
   * for any value above 255.
   */
  private static void remapTable(int[] values) {
    for (int index = 0; index < values.length; index++) {
      values[index] = colorDecodeTable[values[index]];
    }
  }

  /**
   * Adds moveStep for direction 3, 4 or 5 and subtracts it for 1, 7 or 8. Any other code, such as
   * 2 or 6, returns value unchanged. Example: direction 4 and value 100 give 104.
   */
  static int adjustForward(int direction, int value) {
    if (direction == 4) {
      value = value + moveStep;
    } else if (direction == 8) {
      value = value - moveStep;
    } else if (direction == 1) {
      value = value - moveStep;
    } else if (direction == 3) {
      value = value + moveStep;
    } else if (direction == 5) {
      value = value + moveStep;
    } else if (direction == 7) {
      value = value - moveStep;
    }
    return value;
  }

  /**
   * Subtracts moveStep for direction 1, 2 or 3 and adds it for 5, 6 or 7. Any other code, such as
   * 4 or 8, returns value unchanged. Example: direction 3 and value 50 give 46.
   */
  static int adjustBackward(int direction, int value) {
    if (direction == 2) {
      value = value - moveStep;
    } else if (direction == 6) {
      value = value + moveStep;
    } else if (direction == 1) {
      value = value - moveStep;
    } else if (direction == 3) {
      value = value - moveStep;
    } else if (direction == 5) {
      value = value + moveStep;
    } else if (direction == 7) {
      value = value + moveStep;
    }
    return value;
  }

  /**
   * Must finish before the constructor runs, since the constructor remaps tables through
   * colorDecodeTable.
   */
  static void loadResources() {
    // The byte array must hold at least 773 bytes, the 5-byte header plus 256 × 3. A shorter array
    // makes the loop below throw ArrayIndexOutOfBoundsException.
    byte[] data = FileStorage.readBytes(936, null, 0, 0, -1);
    colorDecodeTable = new int[256];
    // Three bytes per colour entry, starting after a 5-byte header.
    for (int i = 0; i < colorDecodeTable.length * 3; i = i + 3) {
      // Packs three bytes as first × 65536 + second × 256 + third. Masking with 0xff keeps each
      // byte in 0..255, so bytes 0x12, 0x34 and 0x56 give 0x123456 rather than a negative number.
      colorDecodeTable[i / 3] = ((data[i + 5] & 0xff) << 8 << 8) + ((data[i + 6] & 0xff) << 8) + (data[i + 7] & 0xff);
    }
    // Each readInts result is kept as it is. How long each array is depends on the resource it
    // comes from.
    stageRewards = FileStorage.readInts(937);
    FileStorage.readInts(938);
    stageOfferRules = FileStorage.readInts(939);
    depthRows = FileStorage.readInts(940);
    stageOfferMinBands = FileStorage.readInts(941);
    stageGoals = FileStorage.readInts(942);
    itemUnlockRanks = FileStorage.readInts(943);
    placeableFlags = FileStorage.readInts(944);
    itemPrices = FileStorage.readInts(945);
    placementGroups = FileStorage.readInts(946);
    footprintDepths = FileStorage.readInts(947);
    footprintHalfWidths = FileStorage.readInts(948);
    itemEffects = FileStorage.readInts(949);
    depthColumns = FileStorage.readInts(950);
    itemReachX = FileStorage.readInts(951);

    // Asks the JVM to collect the byte array, which is no longer referenced once this method
    // returns.
    System.gc();
  }

  // Replaces colour indices in these tables with decoded RGB values.
  TableLoader() {
    // remapTable takes a one-dimensional array, so each row of a two-dimensional table is passed
    // on its own. These calls must run only once, since a second pass would index with RGB values.
    remapTable(tableFh);
    remapTable(tableFk[0]);
    remapTable(tableFk[1]);
    remapTable(tableFk[2]);
    remapTable(tableFk[3]);
    remapTable(tableFk[4]);
    // tableFe's three two-entry rows become RGB pairs; before this call they hold the colour
    // indices 3, 3, 3, 0, 3 and 2.
    remapTable(tableFe[0]);
    remapTable(tableFe[1]);
    remapTable(tableFe[2]);
    // All seven rows of runnerColorSets are remapped: the runner's start copies any of them.
    remapTable(runnerColorSets[0]);
    remapTable(runnerColorSets[1]);
    remapTable(runnerColorSets[2]);
    remapTable(runnerColorSets[3]);
    remapTable(runnerColorSets[4]);
    remapTable(runnerColorSets[5]);
    remapTable(runnerColorSets[6]);
  }
}
