// Stand-in for a networked AV receiver/BD player, used in runs and tests; not a device implementation.
package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The browsable menu of one list source (NET RADIO, SERVER, USB): a tree of folders and playable
 * items, a cursor, and the menu path walked so far. Cursor keys, direct line selection, line jumps
 * and page keys move through it; {@link #writeTo} puts the current page (8 lines) and position into
 * the receiver's state tree under &lt;source&gt;/List_Info, where the app's GETs read them.
 */
final class ListBrowser {
    /** One menu entry: a folder (has children) or a playable item. */
    static final class Entry {
        final String name;
        final List<Entry> children;
        final String artist;
        final String album;

        Entry(String name, List<Entry> children, String artist, String album) {
            this.name = name;
            this.children = children;
            this.artist = artist;
            this.album = album;
        }

        boolean isFolder() {
            return children != null;
        }

        static Entry folder(String name, Entry... kids) {
            List<Entry> list = new ArrayList<>();
            for (Entry k : kids) {
                list.add(k);
            }
            return new Entry(name, list, null, null);
        }

        static Entry item(String name, String artist, String album) {
            return new Entry(name, null, artist, album);
        }
    }

    final String tag;
    private final Entry root;
    /** Folders entered, root first; the last one is shown. */
    private final List<Entry> stack = new ArrayList<>();
    /** Cursor line per folder in stack (1-based). */
    private final List<Integer> cursor = new ArrayList<>();
    Entry playing;

    ListBrowser(String tag, Entry root) {
        this.tag = tag;
        this.root = root;
        home();
    }

    private void home() {
        stack.clear();
        cursor.clear();
        stack.add(root);
        cursor.add(1);
    }

    Entry current() {
        return stack.get(stack.size() - 1);
    }

    int line() {
        return cursor.get(cursor.size() - 1);
    }

    private void setLine(int line) {
        int max = Math.max(current().children.size(), 1);
        cursor.set(cursor.size() - 1, Math.max(1, Math.min(max, line)));
    }

    int layer() {
        return stack.size();
    }

    /** First absolute line of the page that holds the cursor. */
    int pageStart() {
        return ((line() - 1) / Receiver.PAGE) * Receiver.PAGE + 1;
    }

    /** Selects the entry at an absolute line: enters a folder or returns the item to play. */
    Entry select(int line) {
        List<Entry> kids = current().children;
        if (line < 1 || line > kids.size()) {
            return null;
        }
        setLine(line);
        Entry e = kids.get(line - 1);
        if (e.isFolder()) {
            stack.add(e);
            cursor.add(1);
            return null;
        }
        playing = e;
        return e;
    }

    void back() {
        if (stack.size() > 1) {
            stack.remove(stack.size() - 1);
            cursor.remove(cursor.size() - 1);
        }
    }

    /**
     * Applies one cursor key (Up, Down, Left, Right, Sel, Return, Return to Home). Returns the item
     * that started playing, or null. Unknown keys return false through {@code known[0]}.
     */
    Entry cursorKey(String key, boolean[] known) {
        known[0] = true;
        switch (key) {
            case "Up":
                setLine(line() - 1);
                return null;
            case "Down":
                setLine(line() + 1);
                return null;
            case "Sel":
            case "Right":
                return select(line());
            case "Left":
            case "Return":
                back();
                return null;
            case "Return to Home":
                home();
                return null;
            default:
                known[0] = false;
                return null;
        }
    }

    /** "Line_N": line N of the current page. Returns the item that started playing, or null. */
    Entry directSelect(int pageLine) {
        if (pageLine < 1 || pageLine > Receiver.PAGE) {
            return null;
        }
        return select(pageStart() + pageLine - 1);
    }

    void jump(int line) {
        setLine(line);
    }

    void page(boolean down) {
        setLine(line() + (down ? Receiver.PAGE : -Receiver.PAGE));
    }

    /** Items (not folders) anywhere below root whose name contains text, as a new folder entered now. */
    void search(String text) {
        List<Entry> found = new ArrayList<>();
        collect(root, text.toLowerCase(java.util.Locale.ROOT), found);
        stack.add(new Entry("Search: " + text, found, null, null));
        cursor.add(1);
    }

    private static void collect(Entry e, String text, List<Entry> found) {
        for (Entry k : e.children) {
            if (k.isFolder()) {
                collect(k, text, found);
            } else if (k.name.toLowerCase(java.util.Locale.ROOT).contains(text) && !found.contains(k)) {
                found.add(k);
            }
        }
    }

    /** The folder that holds the playing item, found from root; null when nothing plays. */
    Entry playingFolder() {
        return playing == null ? null : holder(root, playing);
    }

    private static Entry holder(Entry e, Entry item) {
        if (e.children.contains(item)) {
            return e;
        }
        for (Entry k : e.children) {
            if (k.isFolder()) {
                Entry h = holder(k, item);
                if (h != null) {
                    return h;
                }
            }
        }
        return null;
    }

    /** An item anywhere below root by name, or null. */
    Entry find(String name) {
        List<Entry> found = new ArrayList<>();
        collect(root, name.toLowerCase(java.util.Locale.ROOT), found);
        for (Entry e : found) {
            if (e.name.equals(name)) {
                return e;
            }
        }
        return null;
    }

    boolean validLine(int line) {
        return line >= 1 && line <= current().children.size();
    }

    /** Writes List_Info (status, layer, name, cursor position, the 8 lines of the page). */
    void writeTo(XmlTree tree) {
        String base = tag + "/List_Info/";
        tree.set(base + "Menu_Status", "Ready");
        tree.set(base + "Menu_Layer", layer());
        tree.set(base + "Menu_Name", current().name);
        List<Entry> kids = current().children;
        int start = pageStart();
        for (int i = 1; i <= Receiver.PAGE; i++) {
            int idx = start + i - 1;
            String line = base + "Current_List/Line_" + i;
            if (idx <= kids.size()) {
                Entry e = kids.get(idx - 1);
                tree.set(line + "/Txt", e.name);
                tree.set(line + "/Attribute", e.isFolder() ? "Container" : "Item");
            } else {
                tree.set(line + "/Txt", "");
                tree.set(line + "/Attribute", "Unselectable");
            }
        }
        tree.set(base + "Cursor_Position/Current_Line", kids.isEmpty() ? 0 : line());
        tree.set(base + "Cursor_Position/Max_Line", kids.size());
    }

    // ---- menus of the three list sources ----

    static Entry netRadio() {
        List<Entry> news = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            news.add(Entry.item(String.format("News Station %02d", i), "News", null));
        }
        return Entry.folder("NET RADIO",
                Entry.folder("Bookmarks", Entry.item("Jazz Cafe Radio", "Jazz", null), Entry.item("Morning Classics", "Classical", null)),
                Entry.folder("Genres",
                        Entry.folder("Jazz", Entry.item("Jazz Cafe Radio", "Jazz", null), Entry.item("Smooth Nights", "Jazz", null),
                                Entry.item("Swing Street", "Jazz", null)),
                        Entry.folder("Classical", Entry.item("Morning Classics", "Classical", null), Entry.item("Opera Hour", "Classical", null)),
                        new Entry("News", news, null, null)),
                Entry.folder("Help", Entry.item("About this list", null, null)));
    }

    static Entry mediaServer() {
        List<Entry> tracks = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            tracks.add(Entry.item(String.format("Track %02d", i), i % 2 == 0 ? "Test Ensemble" : "Sample Trio",
                    i <= 15 ? "First Album" : "Second Album"));
        }
        List<Entry> first = new ArrayList<>(tracks.subList(0, 15));
        List<Entry> second = new ArrayList<>(tracks.subList(15, 30));
        return Entry.folder("SERVER",
                Entry.folder("Stand-in Media",
                        Entry.folder("Music",
                                new Entry("All Tracks", tracks, null, null),
                                Entry.folder("Albums", new Entry("First Album", first, null, null), new Entry("Second Album", second, null, null)),
                                Entry.folder("Artists", Entry.folder("Sample Trio"), Entry.folder("Test Ensemble"))),
                        Entry.folder("Photos"),
                        Entry.folder("Videos")));
    }

    static Entry usb() {
        List<Entry> files = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            files.add(Entry.item(String.format("song%02d.mp3", i), "USB Artist", "USB Album"));
        }
        return Entry.folder("USB", new Entry("Music", files, null, null), Entry.item("single.mp3", "USB Artist", "Singles"));
    }
}
