-- country.db3 (src/main/assets): the regions for the province / city / district wheels
-- (db/DBCountry.getFromDBCountry reads country(id, name, parentId); the wheels start from
-- parentId 3743, China). A small set of real regions. musicList and sportRecord are not here:
-- db/DBHelper.onCreate makes them in this same file when the app first opens it.
-- Built by build_country_db.py.
CREATE TABLE country (id INTEGER PRIMARY KEY, name VARCHAR(50), parentId INTEGER);
CREATE INDEX country_parent ON country (parentId);

INSERT INTO country VALUES (3743, '中国', 0);

-- provinces
INSERT INTO country VALUES (1, '北京市', 3743);
INSERT INTO country VALUES (2, '上海市', 3743);
INSERT INTO country VALUES (3, '广东省', 3743);
INSERT INTO country VALUES (4, '浙江省', 3743);
INSERT INTO country VALUES (5, '四川省', 3743);

-- cities
INSERT INTO country VALUES (101, '北京市', 1);
INSERT INTO country VALUES (201, '上海市', 2);
INSERT INTO country VALUES (301, '广州市', 3);
INSERT INTO country VALUES (302, '深圳市', 3);
INSERT INTO country VALUES (303, '珠海市', 3);
INSERT INTO country VALUES (401, '杭州市', 4);
INSERT INTO country VALUES (402, '宁波市', 4);
INSERT INTO country VALUES (403, '温州市', 4);
INSERT INTO country VALUES (501, '成都市', 5);
INSERT INTO country VALUES (502, '绵阳市', 5);

-- districts
INSERT INTO country VALUES (10101, '东城区', 101);
INSERT INTO country VALUES (10102, '西城区', 101);
INSERT INTO country VALUES (10103, '朝阳区', 101);
INSERT INTO country VALUES (10104, '海淀区', 101);
INSERT INTO country VALUES (20101, '黄浦区', 201);
INSERT INTO country VALUES (20102, '徐汇区', 201);
INSERT INTO country VALUES (20103, '浦东新区', 201);
INSERT INTO country VALUES (30101, '越秀区', 301);
INSERT INTO country VALUES (30102, '天河区', 301);
INSERT INTO country VALUES (30103, '海珠区', 301);
INSERT INTO country VALUES (30201, '福田区', 302);
INSERT INTO country VALUES (30202, '南山区', 302);
INSERT INTO country VALUES (30203, '罗湖区', 302);
INSERT INTO country VALUES (30301, '香洲区', 303);
INSERT INTO country VALUES (30302, '斗门区', 303);
INSERT INTO country VALUES (40101, '上城区', 401);
INSERT INTO country VALUES (40102, '西湖区', 401);
INSERT INTO country VALUES (40103, '滨江区', 401);
INSERT INTO country VALUES (40201, '海曙区', 402);
INSERT INTO country VALUES (40202, '鄞州区', 402);
INSERT INTO country VALUES (40301, '鹿城区', 403);
INSERT INTO country VALUES (40302, '瓯海区', 403);
INSERT INTO country VALUES (50101, '锦江区', 501);
INSERT INTO country VALUES (50102, '青羊区', 501);
INSERT INTO country VALUES (50103, '武侯区', 501);
INSERT INTO country VALUES (50201, '涪城区', 502);
INSERT INTO country VALUES (50202, '游仙区', 502);
