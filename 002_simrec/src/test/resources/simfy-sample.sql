-- Simfy sample data: shares artists and tracks with the musicbrainz sample, some differing in case and spaces.
INSERT INTO Artists VALUES (' emilie autumn '), ('GRENDEL'), ('Spiritual Front'), ('Lacrimosa'), ('Diary of Dreams');
INSERT INTO Tracks VALUES ('Emilie Autumn ', 'Thank God I''m Pretty'),
  (' ORDO ROSARIUS EQUILIBRIO & SPIRITUAL FRONT', 'Your Sex Is the Scar (feat. Spiritual Front) '),
  ('Lacrimosa', 'Copycat'), ('Emilie Autumn', 'Opheliac'), ('emilie autumn', 'thank god i''m pretty');
