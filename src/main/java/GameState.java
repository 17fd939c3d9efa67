// Piece 1 and 2 of GameFrame name the static state GameState; it is TableLoader's state.
class GameState extends TableLoader {
}
