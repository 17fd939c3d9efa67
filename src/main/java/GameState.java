// GameFrame's reset, save, load and pet movement code names the static state GameState; it is
// TableLoader's state.
class GameState extends TableLoader {
}
