-- Sample data for the musicbrainz schema: every loader gets rows; track ids differ from recording ids and
-- release ids from release group ids; the work with id 100 shares its id with the artist Emilie Autumn.
SET search_path TO musicbrainz;

INSERT INTO artist_name VALUES (11, 'Various Artists'), (12, 'Emilie Autumn'), (13, 'Spiritual Front'),
  (14, 'Ordo Rosarius Equilibrio'), (15, 'Hannah Fury'), (16, 'Grendel'), (17, 'The Synthetic Dream Foundation'),
  (18, 'Ordo Rosarius Equilibrio & Spiritual Front');
INSERT INTO artist VALUES (1, 11), (100, 12), (174596, 13), (200, 14), (300, 15), (400, 16), (500, 17);
INSERT INTO artist_credit VALUES (1, 12), (2, 18), (3, 15), (4, 16), (5, 13), (6, 11);
INSERT INTO artist_credit_name VALUES (1, 100, 12), (2, 200, 14), (2, 174596, 13), (3, 300, 15), (4, 400, 16),
  (5, 174596, 13), (6, 1, 11);

INSERT INTO label_name VALUES (21, 'Trisol'), (22, 'Out of Line');
INSERT INTO label VALUES (900, 21), (910, 22);
INSERT INTO work_name VALUES (31, 'Thank God I''m Pretty'), (32, 'Dream II');
INSERT INTO work VALUES (100, 31), (1001, 32);
INSERT INTO url VALUES (1100, 'http://music.example/thank-god-im-pretty');

INSERT INTO track_name VALUES (41, 'Thank God I''m Pretty'), (42, 'Your Sex Is the Scar (feat. Spiritual Front)'),
  (43, 'Dream II'), (44, 'Shortwired (The Synthetic Dream Foundation remix)'), (45, 'Shortwired');
INSERT INTO recording VALUES (800, 41, 1), (4911584, 42, 2), (810, 43, 3), (820, 44, 4), (830, 45, 4);

INSERT INTO release_name VALUES (51, 'Satyriasis: Somewhere Between Equilibrium and Nihilism'),
  (52, 'Gothic Compilation'), (53, 'Opheliac'), (54, 'Opheliac (Deluxe)');
INSERT INTO release_group VALUES (700, 51, 5), (710, 52, 6), (720, 53, 1);
INSERT INTO release VALUES (7001, 51, 700, 5), (7101, 52, 710, 6), (7201, 53, 720, 1), (7202, 54, 720, 1);
INSERT INTO tracklist VALUES (1), (2), (3);
INSERT INTO medium VALUES (1, 7001, 1), (2, 7101, 2), (3, 7201, 3), (4, 7202, 3);
INSERT INTO track VALUES (9001, 42, 4911584, 1, 2), (9002, 41, 800, 2, 1), (9003, 42, 4911584, 2, 2),
  (9004, 41, 800, 3, 1);

INSERT INTO link_type VALUES (30, '{additional} guest performer on'), (40, 'produced'),
  (102, '{additional} collaborated with'), (115, 'signed to'), (116, 'recorded for'),
  (148, '{additional} {guest} vocals on'), (153, 'remixed'), (168, 'composed'), (200, 'distributed by'),
  (206, 'phonographic copyright of'), (210, 'released'), (215, 'published'), (230, 'remix of'),
  (240, 'bonus track on'), (250, 'free download of'), (278, 'performance of'), (280, 'covers'),
  (290, 'remaster of'), (300, 'lyrics of'), (310, '{additional}   based on');
INSERT INTO link SELECT id, id FROM link_type;

INSERT INTO l_artist_artist VALUES (102, 400, 500);
INSERT INTO l_artist_label VALUES (115, 100, 900), (115, 174596, 900), (116, 100, 910), (116, 174596, 910);
INSERT INTO l_artist_recording VALUES (148, 100, 810), (153, 500, 820);
INSERT INTO l_artist_release VALUES (30, 300, 7001);
INSERT INTO l_artist_release_group VALUES (40, 100, 720);
INSERT INTO l_artist_work VALUES (168, 100, 100);
INSERT INTO l_label_label VALUES (200, 900, 910);
INSERT INTO l_label_recording VALUES (206, 900, 4911584);
INSERT INTO l_label_release VALUES (210, 910, 7201);
INSERT INTO l_label_work VALUES (215, 900, 100);
INSERT INTO l_recording_recording VALUES (230, 820, 830);
INSERT INTO l_recording_release VALUES (240, 810, 7101);
INSERT INTO l_recording_url VALUES (250, 800, 1100);
INSERT INTO l_recording_work VALUES (278, 800, 100);
INSERT INTO l_release_group_release_group VALUES (280, 720, 700);
INSERT INTO l_release_release VALUES (290, 7202, 7201), (290, 7101, 7001);
INSERT INTO l_url_work VALUES (300, 1100, 100);
INSERT INTO l_work_work VALUES (310, 1001, 100);
