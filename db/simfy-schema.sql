-- The Simfy tables and columns that CheckSimfyMusicbrainzDBs reads, nothing more.
DROP TABLE IF EXISTS Artists, Tracks;
CREATE TABLE Artists (artist_name varchar(255) NOT NULL) DEFAULT CHARSET=utf8mb4;
CREATE TABLE Tracks (artist_name varchar(255) NOT NULL, title varchar(255) NOT NULL) DEFAULT CHARSET=utf8mb4;
