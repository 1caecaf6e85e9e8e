package net.melsalia.maps;

import java.io.File;

/**
 * One map from maps.txt: its name, the folder its world is copied from and a description.
 */
public class Map {
	String name;
	File directory;
	String description;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public File getDirectory() {
		return directory;
	}
	
	public void setDirectory(File directory) {
		this.directory = directory;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
}
