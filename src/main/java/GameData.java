// Piece 4 of GameFrame names the static state GameData; it is TableLoader's state.
class GameData extends TableLoader {
}
