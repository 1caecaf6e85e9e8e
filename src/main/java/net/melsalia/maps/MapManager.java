package net.melsalia.maps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.melsalia.mainClass;

/**
 * Singleton holding the maps read from maps.txt under the working directory.
 */
public class MapManager {

  List<Map> list = new ArrayList<Map>();

  File config = new File(System.getProperty("user.dir") + "/plugins/Battlefield/maps.txt");

  private MapManager() {}

  private static MapManager instance;

  MapFileUtil mfu = new MapFileUtil(this.config);

  /**
   * A null list means the file is missing or still the template; unless the plugin runs as an API,
   * the plugin is then disabled. Either way no maps are kept.
   */
  public void refresh() {
    this.list = mfu.checkFile();
    if ((list == null) && (!mainClass.instance.getConfig().getBoolean("Config.use_as_api"))) {

      new ConfigException("Config not configured, no Maps aviable").printStackTrace();

      mainClass.instance.setDisabled(true);
    }
    if (list == null)
      list = new ArrayList<Map>();
  }

  /**
   * Names match case-insensitively; returns null when no map matches or the list is empty.
   */
  public Map getMap(String name) {
    for (Map m : this.list) {
      if (m.getName().equalsIgnoreCase(name)) {
        return m;
      }
    }
    return null;
  }

  public Map getLobbyWorld() {
    return this.getMap("lobby");
  }

  /**
   * Every call re-reads maps.txt, so the list reflects the file's current contents.
   */
  public static MapManager getInstance() {
    if (instance == null) {
      instance = new MapManager();
    }
    instance.refresh();
    return instance;
  }

  protected List<Map> getMapList() {
    return list;
  }

  public static class MapFileUtil {
    File file;

    public MapFileUtil(File f) {
      this.file = f;
    }

    /**
     * Returns null when the template was just written, when the file is empty and when the first
     * line still starts with the template marker, so the file must be edited before any maps load.
     */
    public List<Map> checkFile() {
      if (this.file.exists()) {
        String[] arr = getLines();

        if (arr.length == 0 || arr[0].startsWith("##TEMPLATE##")) {
          return null;
        }

        return loadMaps();
      } else {

        createTemplate();

        if (!mainClass.instance.getConfig().getBoolean("Config.use_as_api")) {
          new ConfigException(mainClass.instance.getConfig().getString("Config.file_needs_configuration").replace("%File%", "maps.txt")).printStackTrace();

          mainClass.instance.setDisabled(true);
        }

        return null;
      }
    }

    /**
     * Each line starting with "-" must be followed by exactly three lines: File, Name,
     * Description, in that order; a block cut short by the end of the file is skipped.
     */
    private List<Map> loadMaps() {

      String[] arr = getLines();
      List<Map> list = new ArrayList<Map>();

      //load map-Informations
      for (int i = 0; i < arr.length; i++) {
        String s = arr[i];
        if (s.startsWith("-") && i + 3 < arr.length) {
          Map m = new Map();

          // The value starts two characters after the last ':', skipping the colon and one space,
          // and all spaces are removed; "\tFile: /myworld" becomes "/myworld", appended to the
          // working directory.
          m.setDirectory(new File(System.getProperty("user.dir") + arr[i + 1].substring(arr[i + 1].lastIndexOf(':') + 2).replace(" ", "")));

          m.setName(arr[i + 2].substring(arr[i + 2].lastIndexOf(':') + 2));

          m.setDescription(arr[i + 3].substring(arr[i + 3].lastIndexOf(':') + 2));

          list.add(m);

          // Skips the three value lines just consumed, so the loop resumes after this map's block.
          i=i+3;
        }
      }

      //check for required Lobby
      boolean b = true;

      for (Map m : list) {
        if (m.getName().equalsIgnoreCase("lobby")) {
          b = false;
        }
      }

      // A missing lobby is only reported; the maps are still returned.
      if (b)
        new ConfigException("No Lobby Map was found!").printStackTrace();

      return list;
    }

    private String[] getLines() {
      List<String> list = new ArrayList<String>();

      try (BufferedReader b = new BufferedReader(new FileReader(this.file))) {
        while (b.ready()) {
          list.add(b.readLine());
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      // Returns one entry per line read, in file order.
      return list.toArray(new String[0]);
    }

    private void createTemplate() {

      // Overwrites the file; every line begins with "##", so no line starts with "-" and none is
      // read as a map.
      this.file.getParentFile().mkdirs();
      try (BufferedWriter b = new BufferedWriter(new FileWriter(this.file))) {
        String[] arr = { "##TEMPLATE##",
                         "##-Map:",
                         "##\tFile: <Path relative to the Servers working Directory, Example: /world1",
                         "##\tName: <Name>",
                         "##\tDescription: <Description>",
                         "##EXAMPLE:##",
                         "##-Map:",
                         "##\tFile: /myworld",
                         "##\tName: MyMap",
                         "##\tDescription: Really cool map, must play it",
        "##Also there must be one world named \"Lobby\"!!!" };

        for (String s : arr) {
          b.write(s);
          b.newLine();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
