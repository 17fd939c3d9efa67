// GameFrame's settings, mini-game round and reward code names the static state GameData; it is
// TableLoader's state.
class GameData extends TableLoader {
}
