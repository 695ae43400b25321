// Stand-in for the GiraffePlayer2 video player library (not served): the source a VideoView was given.
package tcking.github.com.giraffeplayer2;

import android.net.Uri;

public class VideoInfo {
    private Uri uri;

    void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
