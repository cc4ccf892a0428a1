// Stand-in for an R8-merged class (here the datatransport TransportScheduleCallback parameter of audio/DispatchTask kind 6; otherwise unidentified); declaration only: reached only from code that no job reaches.
package app.playback;

public class PlaybackCommand {
}
