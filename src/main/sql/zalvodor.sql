-- R.raw.zalvodor: the database DbUtil.copyData copies on first launch (the build runs sqlite3 on this file).
-- Every table: the ones no code creates, with rows, and the app's own (as the beans' CREATE_TABLE), since the
-- word widget may copy the file before the app's first start, which then skips DbUtil.intiTable.
-- user_version 1 = MyDataBaseAdapter.DB_VERSION, so SQLiteOpenHelper runs neither onCreate nor onUpgrade on it.
PRAGMA user_version = 1;

-- 主题背景 (Theme, ThemeDAO): theme_id is the list index ThemePageActivity saves; theme_img a drawable name
CREATE TABLE theme (theme_id INTEGER PRIMARY KEY AUTOINCREMENT, theme_img INTEGER, theme_txt VARCHAR, selected INTEGER);
INSERT INTO theme VALUES (0,'bg','默认',1),(1,'bg_1','背景一',0),(2,'bg_2','背景二',0),(3,'bg_3','背景三',0),(4,'bg_4','背景四',0),(5,'bg_5','背景五',0);

-- 考研经验 (Experience, ExperienceDAO): type 1 英语 2 数学 3 政治 4 专业 5 综合, '#' = paragraph break
CREATE TABLE experience (id INTEGER PRIMARY KEY, title VARCHAR, remark VARCHAR, content VARCHAR, type INTEGER);
INSERT INTO experience VALUES
(1,'英语单词怎么背','每天一点','单词要天天背，每天五十个新词，同时复习前几天的。#不要只背词表，要在真题文章里记单词。',1),
(2,'阅读理解的方法','先看题目','先读题干再读文章，带着问题找答案。#做完真题后逐句精读，积累长难句。',1),
(3,'数学复习三轮','打好基础','第一轮看课本，把概念和定理弄懂。#第二轮做习题，第三轮做真题并限时训练。',2),
(4,'数学错题本','贵在坚持','把做错的题抄在本子上，写明错因。#考前把错题本再做一遍。',2),
(5,'政治何时开始','不必太早','政治可以从暑假开始复习。#选择题靠理解，分析题考前背诵要点。',3),
(6,'政治分析题','答要点','答题先写原理，再结合材料。#条理清楚，分点作答。',3),
(7,'专业课资料','问学长','先找到目标院校的参考书目和历年真题。#向学长学姐请教重点章节。',4),
(8,'专业课笔记','自己整理','把每章的要点整理成提纲。#反复看提纲，做到能默写。',4),
(9,'作息安排','早睡早起','每天固定时间起床学习，中午小睡半小时。#保证睡眠，效率才高。',5),
(10,'心态调整','相信自己','考研是一场持久战，累了就出去走走。#坚持到最后就是胜利。',5);

-- 新东方词表 (NewEastWord, NewEastWordDAO; WidgetEnWord shows list "List")
CREATE TABLE neweastword (id INTEGER PRIMARY KEY, en VARCHAR, ch VARCHAR, list INTEGER);
INSERT INTO neweastword (en, ch, list) VALUES ('abandon','v. 放弃',1),('abide','v. 遵守；忍受',1),('abnormal','adj. 反常的',1);
INSERT INTO neweastword (en, ch, list) VALUES ('abolish','v. 废除',2),('abrupt','adj. 突然的',2),('absorb','v. 吸收',2);
INSERT INTO neweastword (en, ch, list) VALUES ('abstract','adj. 抽象的',3),('absurd','adj. 荒谬的',3),('abundant','adj. 丰富的',3);
INSERT INTO neweastword (en, ch, list) VALUES ('academic','adj. 学术的',4),('accelerate','v. 加速',4),('access','n. 通道；使用权',4);
INSERT INTO neweastword (en, ch, list) VALUES ('accommodate','v. 容纳',5),('accompany','v. 陪伴',5),('accomplish','v. 完成',5);
INSERT INTO neweastword (en, ch, list) VALUES ('accumulate','v. 积累',6),('accurate','adj. 准确的',6),('accuse','v. 指控',6);
INSERT INTO neweastword (en, ch, list) VALUES ('acknowledge','v. 承认',7),('acquire','v. 获得',7),('adapt','v. 适应',7);
INSERT INTO neweastword (en, ch, list) VALUES ('adequate','adj. 足够的',8),('adjust','v. 调整',8),('administer','v. 管理',8);
INSERT INTO neweastword (en, ch, list) VALUES ('adopt','v. 采纳；收养',9),('advocate','v. 提倡',9),('affect','v. 影响',9);
INSERT INTO neweastword (en, ch, list) VALUES ('aggressive','adj. 进取的；侵略性的',10),('allocate','v. 分配',10),('alter','v. 改变',10);
INSERT INTO neweastword (en, ch, list) VALUES ('ambiguous','adj. 模棱两可的',11),('amend','v. 修改',11),('analogy','n. 类比',11);
INSERT INTO neweastword (en, ch, list) VALUES ('anticipate','v. 预期',12),('apparent','adj. 明显的',12),('appeal','v. 呼吁；吸引',12);
INSERT INTO neweastword (en, ch, list) VALUES ('appreciate','v. 欣赏；感激',13),('approach','n. 方法 v. 接近',13),('appropriate','adj. 适当的',13);
INSERT INTO neweastword (en, ch, list) VALUES ('arbitrary','adj. 任意的',14),('assess','v. 评估',14),('assume','v. 假定；承担',14);
INSERT INTO neweastword (en, ch, list) VALUES ('attribute','v. 归因于',15),('authentic','adj. 真实的',15),('available','adj. 可获得的',15);
INSERT INTO neweastword (en, ch, list) VALUES ('barrier','n. 障碍',16),('bias','n. 偏见',16),('boost','v. 促进',16);
INSERT INTO neweastword (en, ch, list) VALUES ('breakthrough','n. 突破',17),('budget','n. 预算',17),('burden','n. 负担',17);
INSERT INTO neweastword (en, ch, list) VALUES ('capacity','n. 容量；能力',18),('category','n. 类别',18),('cease','v. 停止',18);
INSERT INTO neweastword (en, ch, list) VALUES ('challenge','n. 挑战',19),('circumstance','n. 情况；环境',19),('cite','v. 引用',19);
INSERT INTO neweastword (en, ch, list) VALUES ('coherent','adj. 连贯的',20),('collapse','v. 倒塌；崩溃',20),('commit','v. 犯（罪）；承诺',20);
INSERT INTO neweastword (en, ch, list) VALUES ('compensate','v. 补偿',21),('compete','v. 竞争',21),('complex','adj. 复杂的',21);
INSERT INTO neweastword (en, ch, list) VALUES ('comprehensive','adj. 全面的',22),('conceive','v. 构想',22),('concentrate','v. 集中',22);
INSERT INTO neweastword (en, ch, list) VALUES ('conclude','v. 得出结论',23),('concrete','adj. 具体的',23),('conduct','v. 进行；实施',23);
INSERT INTO neweastword (en, ch, list) VALUES ('confront','v. 面对',24),('consensus','n. 共识',24),('consequence','n. 后果',24);
INSERT INTO neweastword (en, ch, list) VALUES ('considerable','adj. 相当大的',25),('consistent','adj. 一致的',25),('constitute','v. 构成',25);
INSERT INTO neweastword (en, ch, list) VALUES ('consume','v. 消耗',26),('contemporary','adj. 当代的',26),('context','n. 背景；上下文',26);
INSERT INTO neweastword (en, ch, list) VALUES ('contradict','v. 与…矛盾',27),('contribute','v. 贡献',27),('controversial','adj. 有争议的',27);
INSERT INTO neweastword (en, ch, list) VALUES ('convention','n. 惯例；大会',28),('convince','v. 使信服',28),('crucial','adj. 关键的',28);
INSERT INTO neweastword (en, ch, list) VALUES ('decline','v. 下降；拒绝',29),('dedicate','v. 奉献',29),('deficiency','n. 缺乏',29);
INSERT INTO neweastword (en, ch, list) VALUES ('demonstrate','v. 证明；示范',30),('deny','v. 否认',30),('derive','v. 源自',30);
INSERT INTO neweastword (en, ch, list) VALUES ('desperate','adj. 绝望的；拼命的',31),('detect','v. 察觉',31),('diminish','v. 减少',31);
INSERT INTO neweastword (en, ch, list) VALUES ('discipline','n. 纪律；学科',32),('distinguish','v. 区分',32),('diverse','adj. 多样的',32);
INSERT INTO neweastword (en, ch, list) VALUES ('domestic','adj. 国内的；家庭的',33),('dominate','v. 支配',33),('dramatic','adj. 戏剧性的',33);
INSERT INTO neweastword (en, ch, list) VALUES ('efficient','adj. 高效的',34),('eliminate','v. 消除',34),('emerge','v. 出现',34);
INSERT INTO neweastword (en, ch, list) VALUES ('emphasis','n. 强调',35),('enhance','v. 提高',35),('enormous','adj. 巨大的',35);
INSERT INTO neweastword (en, ch, list) VALUES ('ensure','v. 确保',36),('equivalent','adj. 相等的',36),('essential','adj. 必要的',36);
INSERT INTO neweastword (en, ch, list) VALUES ('evaluate','v. 评价',37),('evident','adj. 明显的',37),('evolve','v. 发展；进化',37);
INSERT INTO neweastword (en, ch, list) VALUES ('exaggerate','v. 夸大',38),('exceed','v. 超过',38),('exclusive','adj. 独有的',38);
INSERT INTO neweastword (en, ch, list) VALUES ('expand','v. 扩大',39),('explicit','adj. 明确的',39),('exploit','v. 开发；利用',39);
INSERT INTO neweastword (en, ch, list) VALUES ('facilitate','v. 促进',40),('feasible','adj. 可行的',40),('flexible','adj. 灵活的',40);
INSERT INTO neweastword (en, ch, list) VALUES ('fluctuate','v. 波动',41),('fundamental','adj. 基本的',41),('generate','v. 产生',41);
INSERT INTO neweastword (en, ch, list) VALUES ('hostile','adj. 敌对的',42),('identify','v. 识别',42),('ignorance','n. 无知',42);
INSERT INTO neweastword (en, ch, list) VALUES ('illustrate','v. 说明',43),('implement','v. 实施',43),('imply','v. 暗示',43);
INSERT INTO neweastword (en, ch, list) VALUES ('impose','v. 强加',44),('incentive','n. 激励',44),('inevitable','adj. 不可避免的',44);
INSERT INTO neweastword (en, ch, list) VALUES ('inherent','adj. 固有的',45),('initiative','n. 主动性；倡议',45),('innovation','n. 创新',45);
INSERT INTO neweastword (en, ch, list) VALUES ('integrate','v. 整合',46),('interpret','v. 解释；口译',46),('intervene','v. 干预',46);
INSERT INTO neweastword (en, ch, list) VALUES ('justify','v. 证明…正当',47),('maintain','v. 维持',47),('minimize','v. 使减到最少',47);
INSERT INTO neweastword (en, ch, list) VALUES ('neglect','v. 忽视',48),('objective','adj. 客观的 n. 目标',48),('obscure','adj. 模糊的',48);
INSERT INTO neweastword (en, ch, list) VALUES ('perceive','v. 察觉；认为',49),('persist','v. 坚持；持续',49),('potential','adj. 潜在的',49);
INSERT INTO neweastword (en, ch, list) VALUES ('priority','n. 优先',50),('prospect','n. 前景',50),('relevant','adj. 相关的',50);

-- 待办模版 (DutyDemo, DutyDemoDAO): subject as DutyDemoPageActivity lists them; user templates get type 0
CREATE TABLE dutydemo (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, subject VARCHAR, type INTEGER);
INSERT INTO dutydemo (content, subject, type) VALUES
('整理书桌，准备明天的资料','其它',1),('跑步三十分钟','其它',1),
('背五十个新单词','英语',1),('做一篇阅读理解','英语',1),
('做十道高数习题','数学',1),('复习线性代数一章','数学',1),
('看一章马原','政治',1),('做二十道政治选择题','政治',1),
('看专业课一章','专业',1),('整理专业课笔记','专业',1);

-- 短信模版 (SMSDemo, SMSDemoDAO): type 1 生日 2 教师节 3 中秋节 4 国庆节 5 圣诞节 6 元旦
CREATE TABLE smsdemo (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, type INTEGER);
INSERT INTO smsdemo (content, type) VALUES
('祝你生日快乐，天天开心，心想事成！',1),('又长一岁啦，愿你新的一岁健康平安！',1),
('老师，您辛苦了！祝您教师节快乐！',2),('感谢您的教诲，祝老师节日快乐，身体健康！',2),
('月圆人团圆，祝你中秋快乐！',3),('中秋佳节，愿你和家人幸福安康！',3),
('国庆长假，祝你玩得开心，假期愉快！',4),('祝祖国繁荣昌盛，祝你国庆快乐！',4),
('圣诞快乐！愿你的每一天都充满欢笑。',5),('平安夜，祝你平平安安！',5),
('新年快乐！愿你新的一年万事如意！',6),('元旦到了，祝你新年新气象！',6);

-- 任务 (Task, TaskDAO)
CREATE TABLE task (task_id INTEGER PRIMARY KEY AUTOINCREMENT, start_time DATE, finish_time DATE, content VARCHAR, remind_regular INTEGER, repeat_regular INTEGER, is_finished INTEGER);
INSERT INTO task (start_time, finish_time, content, remind_regular, repeat_regular, is_finished) VALUES
('2015-01-03 08:00:00','2015-01-03 10:00:00','背单词',0,0,0),('2015-01-03 14:00:00','2015-01-03 16:00:00','做数学真题',0,0,0);

-- The app's own tables (MyDataBaseAdapter.onCreate, DbUtil.intiTable)
CREATE TABLE anniversary (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, datetype INTEGER, date DATE, regular INTEGER, repeat INTEGER, issend INTEGER, sms VARCHAR, sendtype INTEGER, sendtime DATE, names VARCHAR, phones VARCHAR);
CREATE TABLE birthday (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, birthtype INTEGER, birthday DATE, remark VARCHAR, regular INTEGER, issend INTEGER, sendtype INTEGER, sendtime DATE, phone VARCHAR, sms VARCHAR);
CREATE TABLE countdown (id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, datetype INTEGER, date DATE, regular INTEGER, repeat INTEGER);
CREATE TABLE duty (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, content VARCHAR, subject VARCHAR, finished INTEGER, more_setting INTEGER, begin_time DATE, end_time DATE, remind INTEGER, repeat INTEGER, repeat_begin_date DATE, repeat_end_date DATE, finish_date DATE);
CREATE TABLE english_sentence (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, sentence VARCHAR, vocabulary VARCHAR, trunk_part VARCHAR, branch_part VARCHAR, pointer VARCHAR, translate VARCHAR);
CREATE TABLE english_translate (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, english_sentence VARCHAR, chinese_sentence VARCHAR);
CREATE TABLE english_word (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, img BLOB);
CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, img_name VARCHAR, img BLOB, things VARCHAR, title VARCHAR, content VARCHAR, link VARCHAR);
CREATE TABLE motto (id INTEGER PRIMARY KEY AUTOINCREMENT, date DATE, content VARCHAR);
CREATE TABLE po_jindaishi (id INTEGER PRIMARY KEY, date DATE, question VARCHAR, answer VARCHAR, type INTEGER);
CREATE TABLE po_makesi (id INTEGER PRIMARY KEY, date DATE, question VARCHAR, answer VARCHAR, type INTEGER);
CREATE TABLE po_maozhongte (id INTEGER PRIMARY KEY, date DATE, question VARCHAR, answer VARCHAR, type INTEGER);
CREATE TABLE po_sixiu (id INTEGER PRIMARY KEY, date DATE, question VARCHAR, answer VARCHAR, type INTEGER);
CREATE TABLE sendsms (id INTEGER PRIMARY KEY AUTOINCREMENT, names VARCHAR, autosend INTEGER, sendtype INTEGER, sendtime DATE, phones VARCHAR, addcall INTEGER, sms VARCHAR, sendsuccess INTEGER);
CREATE TABLE story (id INTEGER PRIMARY KEY, date DATE, title VARCHAR, content VARCHAR);
