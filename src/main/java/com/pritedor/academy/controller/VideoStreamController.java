/*
 * Exposes video endpoints that hand their work to MediaStreamLoader. They list video ids for a
 * group, stream a video by numeric id, and stream a named file from a video folder beside the
 * application home, passing on the optional Range header. The controller itself only checks paths
 * and turns exceptions into status codes.
 */
package com.pritedor.academy.controller;

import com.pritedor.academy.service.MediaStreamLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.mvc.method.annotation.StreamingResponseBody;

@RestController
@RequestMapping("/api/videos/stream")
public class VideoStreamController {

	@Autowired
	private MediaStreamLoader mediaLoaderService;
	
	 @GetMapping("/list")
	    public ResponseEntity<List<Long>> getVideoList(@RequestParam String groupId) {
		 // The groupId request parameter is used as the category key for the lookup.
		 List<Long> videos =  mediaLoaderService.getVideoIdsForCategory(groupId);
		 System.out.println(videos);
	        return ResponseEntity.ok(videos);
	    }

	
	@GetMapping("/id/{id}")
    public ResponseEntity<StreamingResponseBody> streamVideo(@PathVariable Long id) {
        return mediaLoaderService.getVideoById(id);
    }

	@GetMapping("/{filename}")
	public ResponseEntity<StreamingResponseBody> streamVideo(
			@PathVariable String filename, @RequestHeader(value = "Range", required = false) String rangeHeader)
			throws IOException {

		try {
			// Videos are served from the "video" folder next to the application home directory
			ApplicationHome home = new ApplicationHome(ApplicationHome.class);
		    String rootPath = home.getDir().getPath();
			String filePathString = rootPath+"/video/"+filename;
			Path videoDir = Paths.get(rootPath, "video").toAbsolutePath().normalize();
			Path filePath = Paths.get(filePathString).toAbsolutePath().normalize();
			// Normalizing resolves ".." segments, so a name such as "../app.jar" lands outside
			// videoDir and gets 404. A name of "." resolves to the folder itself and is refused as
			// well.
			if (!filePath.startsWith(videoDir) || filePath.equals(videoDir)) {
				return new ResponseEntity(HttpStatus.NOT_FOUND);
			}
			
			System.out.println("Playing file  :" + filePathString);
			// rangeHeader is null when the client sent no Range header, and it is forwarded
			// unchanged.
			return mediaLoaderService.loadPartialMediaFile(filePathString,
					rangeHeader);
		} catch (FileNotFoundException e) {

			// Raised when the loader cannot open the file, so a missing video yields 404 rather
			// than 500.
			return new ResponseEntity(HttpStatus.NOT_FOUND);
		} catch (IOException e) {
			return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
		}

	}

}
