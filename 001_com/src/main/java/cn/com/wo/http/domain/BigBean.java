/*
 * Holds one music, one tour and one video bean side by side. Each getter returns whatever its
 * setter last stored, or null if it was never set.
 */
package cn.com.wo.http.domain;

public class BigBean {
	
	private UmMusicBean music;
	private UmTourBean tour;
	private UmVideoBean video;
	
	
	public UmMusicBean getMusic() {
		return music;
	}
	public UmTourBean getTour() {
		return tour;
	}
	public UmVideoBean getVideo() {
		return video;
	}
	public void setMusic(UmMusicBean music) {
		this.music = music;
	}
	public void setTour(UmTourBean tour) {
		this.tour = tour;
	}
	public void setVideo(UmVideoBean video) {
		this.video = video;
	}

	
}
